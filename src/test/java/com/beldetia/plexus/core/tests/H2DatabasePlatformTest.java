package com.beldetia.plexus.core.tests;

import com.im.commons.db.DatabasePlatformX;
import com.im.commons.db.datasource.BaseDataSource;

/**
 * The library's example: the platform checks of DatabasePlatformTestcase run against an
 * in-memory H2 database.
 */
public class H2DatabasePlatformTest extends DatabasePlatformTestcase {

	/** Kept open between connections, so the tables live as long as the test run. */
	static final String URL = "jdbc:h2:mem:platform;DB_CLOSE_DELAY=-1";

	public H2DatabasePlatformTest(String name) {
		super(name);
	}

	/**
	 * dataSource is the inherited field; the platform reads through it rather than making a
	 * connection of its own.
	 */
	protected DatabasePlatformX createDatabasePlatform() {
		return new DatabasePlatformX(dataSource);
	}

	protected BaseDataSource createDataSource() {
		return new BaseDataSource(URL);
	}

	/** COL_ID is the primary key, since the foreign key check references it. */
	protected String createTable1Sql() {
		return "create table " + tableName1 + " ( COL_ID INTEGER PRIMARY KEY )";
	}

	protected String createTable2Sql() {
		// The primary key constraint is named after tableName2, and H2 constraint names are unique
		// within a schema, so a fixed name could clash with a table made earlier in the same run.
		return "create table " + tableName2 + " ( ID INTEGER, TABLE1_ID INTEGER, INT_COL INTEGER,"
				+ " BIG_COL BIGINT, FLOAT_COL DOUBLE PRECISION, STR_COL VARCHAR(20),"
				+ " GOOD_TXT_COL VARCHAR(10), BAD_TXT_COL VARCHAR(10),"
				+ " CONSTRAINT " + tableName2 + "_pk PRIMARY KEY (ID) )";
	}
}
