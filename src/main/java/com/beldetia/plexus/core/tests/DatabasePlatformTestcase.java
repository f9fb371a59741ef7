/*
 * An abstract JUnit base that tests a DatabasePlatformX against a live database. Subclasses supply
 * the platform, the data source and the two CREATE TABLE statements. Before every test, setUp
 * builds the data source and platform, then drops and re-creates both test tables, so changes one
 * test makes to them do not reach the next. The DDL tests ask the platform for a SQL string, run
 * it on a new connection from the data source and close the statement and connection in a finally
 * block. The SQL writer tests only check how values are quoted and use no tables.
 */
package com.beldetia.plexus.core.tests;

import com.im.commons.db.DatabasePlatformX;
import com.im.commons.db.SQLWriter;
import com.im.commons.db.datasource.BaseDataSource;
import com.im.commons.db.ddl.DBDatabaseInfo;
import com.im.commons.db.ddl.DBTableInfo;
import com.im.commons.progress.DFFeedback;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import junit.framework.TestCase;

/**
 * <P>
 * This class is abstract because there is no way to write a standardized
 * version of this class for all DBs. For Oracle you might use this class like
 * this:
 * 
 * <pre>
 * public class OracleDatabasePlatformTest extends DatabasePlatformTestcase {
 * 	protected DatabasePlatformX createDatabasePlatform() {
 * 		return new OracleDatabasePlatformX();
 * 	}
 * 
 * 	protected DataSource createDataSource() {
 * 		Properties props = new Properties();
 * 		props
 * 				.setProperty(DriverManagerDataSource.PROP_DRIVER,
 * 						&quot;oracle.jdbc.driver.OracleDriver&quot;);
 * 		props.setProperty(DriverManagerDataSource.PROP_USER, &quot;test&quot;);
 * 		props.setProperty(DriverManagerDataSource.PROP_PASSWORD, &quot;test&quot;);
 * 		props.setProperty(DriverManagerDataSource.PROP_DATABASENAME, &quot;ORACLE&quot;);
 * 		DataSource ds = new DriverManagerDataSource();
 * 		ds.init(props);
 * 		return ds;
 * 	}
 * 
 * 	protected String createTable1Sql() {
 * 		return &quot;create table &quot; + tableName1 + &quot; ( col_id number )&quot;;
 * 	}
 * 
 * 	protected String createTable2Sql() {
 * 		return &quot;create table &quot; + tableName2 + &quot; ( ID number, table1_id number, int_col number, big_col number,&quot;
 * 				+ &quot; float_col number, str_col varchar2(20), good_txt_col varchar2(10), bad_txt_col varchar2(10), &quot;
 * 				+ &quot; CONSTraint &quot;
 * 				+ tableName2
 * 				+ &quot;_pk Primary Key (ID))&quot;;
 * 	}
 * }
 * </pre>
 * 
 * The testcase will create the tables: <TABLE NAME="DatabasePlatformTest1">
 * <TR>
 * <TD>COL_ID</TD>
 * </TR>
 * </TABLE> and <TABLE NAME="DatabasePlatformTest2">
 * <TR>
 * <TD>ID</TD>
 * <TD>TABLE1_ID</TD>
 * <TD>INT_COL</TD>
 * <TD>BIG_COL</TD>
 * <TD>FLOAT_COL</TD>
 * <TD>STR_COL</TD>
 * <TD>GOOD_TXT_COL</TD>
 * <TD>BAD_TXT_COL</TD>
 * </TR>
 * </TABLE>
 * <p>
 * 
 * <pre>
 * create table DATABASEPLATFORMTEST2 ( ID number, table1_id number, int_col number, big_col number,
 *         float_col number, str_col varchar2(20), good_txt_col varchar2(10), bad_txt_col varchar2(10), 
 *         CONSTraint DATABASEPLATFORMTEST2_pk Primary Key (ID))
 * create table DATABASEPLATFORMTEST1 ( col_id number )
 * </pre>
 */
public abstract class DatabasePlatformTestcase extends TestCase {
	/**
	 * Set by setUp from createDataSource; tests and setupTables open their own connections from it
	 * and close them themselves.
	 */
	protected BaseDataSource dataSource;

	/**
	 * Set by setUp from createDatabasePlatform; it generates the DDL strings and reads the table
	 * metadata the tests check.
	 */
	protected DatabasePlatformX platform;

	/**
	 * setupTables drops and re-creates tables with these names, so createTable1Sql and
	 * createTable2Sql must use them too.
	 */
	protected String tableName1 = "DatabasePlatformTest1";

	protected String tableName2 = "DatabasePlatformTest2";

	public DatabasePlatformTestcase(String name) {
		super(name);
	}

	/**
	 * The data source must exist before setupTables, which needs a connection from it; a failure
	 * in any of these steps aborts the test before it runs.
	 */
	protected void setUp() throws Exception {
		dataSource = createDataSource();
		platform = createDatabasePlatform();
		setupTables();

		super.setUp();
	}

	/**
	 * Does nothing and does not call super; the test tables stay in the database until the next
	 * setUp drops them.
	 */
	protected void tearDown() throws Exception {
	}

	public String getTableName1() {
		return tableName1;
	}

	public String getTableName2() {
		return tableName2;
	}

	/**
	 * Called once per test from setUp.
	 */
	protected abstract DatabasePlatformX createDatabasePlatform()
			throws SQLException;

	/**
	 * Called once per test from setUp, before the tables are set up.
	 */
	protected abstract BaseDataSource createDataSource()
			throws SQLException;

	/**
	 * drop tables if they exists then re-create them.
	 * 
	 * @throws SQLException
	 */
	protected void setupTables() throws SQLException {

		// A new connection for each call, closed in the finally block below.
		Connection c = dataSource.getConnection();
		
		Statement stmt = c.createStatement();
		String sql = "drop table " + tableName1;

		// will fail if table does not exist
		try {
			// A failed drop is ignored, so the first run on an empty database still goes on to the
			// create statements.
			stmt.execute(sql);
		} catch (SQLException e) {
		}

		sql = "drop table " + tableName2;
		try {
			stmt.execute(sql);
		} catch (SQLException e) {
		}

		// A failing create statement is not caught, so setUp throws and the test fails, but the
		// finally block still releases the statement and connection.
		try {
			sql = createTable1Sql();
			stmt.execute(sql);

			sql = createTable2Sql();
			stmt.execute(sql);
		} finally {
			try {
				stmt.close();
				c.close();
			} catch (SQLException sqle) {
				// ignore
				sqle.printStackTrace();
			}
		}
	}

	/**
	 * Must create a table named tableName1 with a COL_ID column; the index and foreign key tests
	 * use that column.
	 */
	protected abstract String createTable1Sql();

	/**
	 * Must create a table named tableName2 with GOOD_TXT_COL and TABLE1_ID columns, which the
	 * rename and foreign key tests use.
	 */
	protected abstract String createTable2Sql();

	public void testGetTableNames() throws Exception {
		System.out.println("testGetTableNames()");
		// Passes as long as the default schema lists at least one table; after setUp it should
		// hold the two test tables.
		String[] tables = platform.getTableNames(platform.getDefaultSchemaName());
		assertNotNull(tables);
		assertTrue(tables.length > 0);
	}

	public void testBuildTableInfo() throws Exception {
		System.out.println("testBuildTableInfo");
		String[] tables = platform.getTableNames(platform.getDefaultSchemaName());
		assertTrue(tables.length > 0);

		// Reads the first table the platform lists, which need not be a test table; it passes null
		// for the third argument and DEV_NULL feedback.
		DBTableInfo ti = platform.buildTableInfo(platform
				.getDefaultSchemaName(),tables[0], null, DFFeedback.DEV_NULL);
		String tableName = ti.getName();
		assertNotNull(tableName);

		List columns = ti.getColumns();
		System.out.println("I have " + columns.size() + " cols");
		assertTrue(columns.size() > 0);
	}

	public void testGetColumnsForTable() throws Exception {
		System.out.println("testGetColumnsForTable()");

		// Passes tableName1 in its mixed case, so the platform has to find the table under
		// whatever case the database stored it in.
		DBTableInfo tinfo = platform.buildTableInfo(platform
				.getDefaultSchemaName(), tableName1, null, DFFeedback.DEV_NULL);
		assertNotNull(tinfo);
		assertTrue(tinfo.getColumns().size() > 0);
	}

	public void testAlterTableName() throws Exception {
		System.out.println("testAlterTableName()");
		// Uses its own tables so the rename does not touch the tables setUp made; the drops first
		// clear any leftovers from an earlier run.
		final String OLD_NAME = "old_table";
		final String NEW_NAME = "new_table";

		Connection conn = dataSource.getConnection();
		Statement stmt = conn.createStatement();

		try {
			stmt.execute("DROP TABLE " + OLD_NAME);
		} catch (SQLException e) {
		}
		try {
			stmt.execute("DROP TABLE " + NEW_NAME);
		} catch (SQLException e) {
		}

		stmt.execute("CREATE TABLE " + OLD_NAME + " ( COL_ID CHAR(1))");

		// The generated rename is checked by selecting COL_ID under the new name; if any step
		// fails, the old table is dropped and the test fails.
		String sql = platform.sqlAlterTableName(OLD_NAME, NEW_NAME);
		System.out.println("SQL: " + sql);
		assertNotNull(sql);

		try {
			stmt.execute(sql);
			// check new table exists
			stmt.execute("select COL_ID from " + NEW_NAME);
			assertTrue(true);

			// drop new table
			try {
				stmt.execute("DROP TABLE " + NEW_NAME);
			} catch (SQLException e) {
			}

		} catch (SQLException sqle) {

			// drop old table if we failed
			try {
				stmt.execute("DROP TABLE " + OLD_NAME);
			} catch (SQLException e) {
			}

			sqle.printStackTrace();
			fail("should be able to rename table");
		} finally {
			if (stmt != null) {
				try {
					stmt.close();
					conn.close();
				} catch (SQLException e) {
				}
			}
		}
	}

	public void testAlterColumnName() throws Exception {
		System.out.println("testAlterColumnName()");

		// Renames GOOD_TXT_COL to NEW_COL_NAME with type VARCHAR(100); setUp re-creates the table
		// before the next test, so the change does not carry over.
		String sql = platform.sqlAlterColumnName(tableName2, "GOOD_TXT_COL",
				"NEW_COL_NAME", "VARCHAR(100)");
		System.out.println("SQL: " + sql);
		assertNotNull(sql);

		Statement stmt = null;
		try {
			// The connection is not kept in a variable; the finally block gets it back through
			// stmt.getConnection() so it can be closed.
			stmt = dataSource.getConnection().createStatement();
			stmt.execute(sql);
			// check renamed column exists
			stmt.execute("select NEW_COL_NAME from " + tableName2);
			assertTrue(true);
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			fail("should be able to rename column");
		} finally {
			if (stmt != null) {
				try {
					Connection conn = stmt.getConnection();
					stmt.close();
					conn.close();
				} catch (SQLException e) {
				}
			}
		}

	}

	public void testAddDropTable() throws Exception {
		System.out.println("testAddDropTable");
		Connection conn = dataSource.getConnection();
		Statement stmt = conn.createStatement();

		// Clears a CREATE_TABLE left over from an earlier run; a failure here is ignored.
		String sql = "DROP TABLE CREATE_TABLE";
		try {
			stmt.execute(sql);
		} catch (SQLException e) {
		}

		// Creates CREATE_TABLE with a column named ID and null as the third argument, then drops
		// it; if the create fails, fail() throws and the drop is not tried.
		sql = platform.sqlCreateTable("CREATE_TABLE", "ID", null);

		try {
			try {
				stmt.execute(sql);
			} catch (SQLException sqle) {
				sqle.printStackTrace();
				fail("should be able to add table");
			}

			sql = platform.sqlDropTable("CREATE_TABLE");
			try {
				stmt.execute(sql);
			} catch (SQLException sqle) {
				sqle.printStackTrace();
				fail("should be able to drop table");
			}
		} finally {
			if (stmt != null)
				try {
					stmt.close();
					conn.close();
				} catch (SQLException e) {
				}
		}

	}

	public void testAddDropFKConstraint() throws Exception {
		System.out.println("testAddDropFKConstraint");
		// Links tableName2.TABLE1_ID to tableName1.COL_ID and passes null for both trailing
		// arguments; the constraint is added, then dropped by name on the same statement.
		String sql = platform.sqlAddForeignKey("FK_JUNIT_1", tableName2,
				tableName1, new String[] { "TABLE1_ID" },
				new String[] { "COL_ID" }, null, null);
		System.out.println("SQL " + sql);

		Statement stmt = null;
		try {
			try {
				stmt = dataSource.getConnection().createStatement();

				stmt.execute(sql);
			} catch (SQLException sqle) {
				sqle.printStackTrace();
				fail("should be able to add FK constraint");
			}

			sql = platform.sqlDropForeignKey(tableName2, "FK_JUNIT_1");

			try {
				stmt.execute(sql);
			} catch (SQLException sqle) {
				sqle.printStackTrace();
				fail("should be able to drop  FK constraint");
			}
		} finally {
			if (stmt != null) {
				try {
					Connection conn = stmt.getConnection();
					stmt.close();
					conn.close();
				} catch (SQLException e) {
				}
			}
		}

	}

	public void testGetFKOnUpdateOptions() throws Exception {
		System.out.println("testGetFKOnUpdateOptions");
		// Checks only that the array is not null; an empty array still passes.
		String[] values = platform.getDBInfo().supportedForeignKeyOnUpdateValues();
		assertNotNull(values);
	}

	public void testGetFKOnDeleteOptions() throws Exception {
		System.out.println("testGetFKOnDeleteOptions");
		// Same check for ON DELETE values: an empty array still passes.
		String[] values = platform.getDBInfo().supportedForeignKeyOnDeleteValues();
		assertNotNull(values);
	}

	public void testAddDropNormalIndex() throws Exception {
		System.out.println("testAddNormalIndex");
		// Null type, one column and one boolean flag for that column; the index is added and then
		// dropped by name, and a failed add stops the test before the drop.
		String sql = platform.sqlAddIndex("IDX_JUNIT_1", null, tableName1,
				new String[] { "COL_ID" }, new boolean[] { true });
		System.out.println("SQL " + sql);

		Statement stmt = null;
		try {
			try {
				stmt = dataSource.getConnection().createStatement();
				stmt.execute(sql);
			} catch (SQLException sqle) {
				sqle.printStackTrace();
				fail("should be able to add index");
			}

			sql = platform.sqlDropIndex(tableName1, "IDX_JUNIT_1");

			try {
				stmt.execute(sql);
			} catch (SQLException sqle) {
				sqle.printStackTrace();
				fail("should be able to drop index");
			}
		} finally {
			if (stmt != null) {
				try {
					Connection conn = stmt.getConnection();
					stmt.close();
					conn.close();
				} catch (SQLException e) {
				}
			}
		}

	}

	public void testAddDropUniqueIndex() throws Exception {
		System.out.println("testAddDropUniqueIndex");
		// Same as the normal index test but with the "UNIQUE" type and another index name.
		String sql = platform.sqlAddIndex("IDX_JUNIT_UQ", "UNIQUE", tableName1,
				new String[] { "COL_ID" }, new boolean[] { true });
		System.out.println("SQL " + sql);

		Statement stmt = null;
		try {
			try {
				stmt = dataSource.getConnection().createStatement();
				stmt.execute(sql);
			} catch (SQLException sqle) {
				sqle.printStackTrace();
				fail("should be able to add index");
			}

			sql = platform.sqlDropIndex(tableName1, "IDX_JUNIT_UQ");

			try {
				stmt.execute(sql);
			} catch (SQLException sqle) {
				sqle.printStackTrace();
				fail("should be able to drop index");
			}
		} finally {
			if (stmt != null) {
				try {
					Connection conn = stmt.getConnection();
					stmt.close();
					conn.close();
				} catch (SQLException e) {
				}
			}
		}

	}

	public void testSupportedIndexTypes() throws Exception {
		System.out.println("testSupportedIndexTypes");
		// Unlike the foreign key option tests, this one needs at least one index type.
		String[] values = platform.getDBInfo().supportedIndexTypes();
		assertTrue(values.length > 0);
	}

	public void testSqlQuoteAndEscapeString() {
		System.out.println("testSqlQuoteAndEscapeString");
		// test containing a single '
		String s = "hello\'world";
		// Each single quote in the value is doubled and the result is wrapped in quotes, so
		// hello'world becomes 'hello''world'.
		assertEquals("'hello''world'", platform.getDBInfo().getSQLWriter()
				.writeValueToSQL(s, DBDatabaseInfo.ColumnSQLType.VARCHAR));

		// test ending with '
		s = "helloworld\'";
		assertEquals("'helloworld'''", platform.getDBInfo().getSQLWriter()
				.writeValueToSQL(s, DBDatabaseInfo.ColumnSQLType.VARCHAR));

		// test starting with '
		s = "\'helloworld";
		assertEquals("'''helloworld'", platform.getDBInfo().getSQLWriter()
				.writeValueToSQL(s, DBDatabaseInfo.ColumnSQLType.VARCHAR));

		// test containing ''
		s = "hello\'\'world";
		// Two quotes in a row become four inside the outer quotes: hello''world becomes
		// 'hello''''world'.
		assertEquals("'hello''''world'", platform.getDBInfo().getSQLWriter()
				.writeValueToSQL(s, DBDatabaseInfo.ColumnSQLType.VARCHAR));
	}
	
	public void testWriteVariable() {
		System.out.println("testWriteVariable");
		String s = "1";
		Integer i = new Integer(1);
		// The same value is quoted as VARCHAR, so "1" gives '1', while an Integer 1 written as
		// INTEGER gives 1 with no quotes.
		assertEquals("'1'", platform.getDBInfo().getSQLWriter()
				.writeValueToSQL(s, DBDatabaseInfo.ColumnSQLType.VARCHAR));
		assertEquals("1", platform.getDBInfo().getSQLWriter()
				.writeValueToSQL(i, DBDatabaseInfo.ColumnSQLType.INTEGER));
	}
	
	public void testWriteClob() {
		SQLWriter writer = platform.getDBInfo().getSQLWriter();
		String testString = "'benzene'";
		// CLOB values are quoted like VARCHAR: both quotes in 'benzene' are doubled and the result
		// is wrapped in quotes, giving '''benzene'''.
		assertEquals("'''benzene'''", writer
				.writeValueToSQL(testString, DBDatabaseInfo.ColumnSQLType.CLOB));
	}

}
