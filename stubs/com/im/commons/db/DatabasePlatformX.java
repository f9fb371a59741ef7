/*
 * Stand-in for the outside class of the same name, which a real caller's classpath provides:
 * only what this library calls. It reads metadata through JDBC and writes H2's SQL.
 */
package com.im.commons.db;

import com.im.commons.db.datasource.BaseDataSource;
import com.im.commons.db.ddl.DBDatabaseInfo;
import com.im.commons.db.ddl.DBTableInfo;
import com.im.commons.progress.DFFeedback;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the structure of the database behind a data source, and writes the DDL that changes it.
 */
public class DatabasePlatformX {
	private final BaseDataSource dataSource;

	private final DBDatabaseInfo dbInfo = new DBDatabaseInfo();

	public DatabasePlatformX(BaseDataSource dataSource) {
		this.dataSource = dataSource;
	}

	public DBDatabaseInfo getDBInfo() {
		return dbInfo;
	}

	public String getDefaultSchemaName() throws SQLException {
		try (Connection c = dataSource.getConnection()) {
			return c.getSchema();
		}
	}

	public String[] getTableNames(String schema) throws SQLException {
		List<String> names = new ArrayList<String>();
		try (Connection c = dataSource.getConnection();
				ResultSet rs = c.getMetaData().getTables(null, schema, "%",
						new String[] { "TABLE" })) {
			while (rs.next()) {
				names.add(rs.getString("TABLE_NAME"));
			}
		}
		return names.toArray(new String[0]);
	}

	/**
	 * Reads a table's stored name and columns, matching the name the way the database stores
	 * unquoted names. The third argument is passed null by every caller and not used here.
	 */
	public DBTableInfo buildTableInfo(String schema, String table,
			Object unused, DFFeedback feedback) throws SQLException {
		try (Connection c = dataSource.getConnection()) {
			DatabaseMetaData md = c.getMetaData();
			String stored = md.storesUpperCaseIdentifiers() ? table.toUpperCase()
					: md.storesLowerCaseIdentifiers() ? table.toLowerCase() : table;
			feedback.progress("Reading columns of table " + schema + "." + stored);
			List<String> columns = new ArrayList<String>();
			try (ResultSet rs = md.getColumns(null, schema, stored, "%")) {
				while (rs.next()) {
					columns.add(rs.getString("COLUMN_NAME"));
				}
			}
			return new DBTableInfo(stored, columns);
		}
	}

	public String sqlAlterTableName(String oldName, String newName) {
		return "ALTER TABLE " + oldName + " RENAME TO " + newName;
	}

	/**
	 * H2 renames a column without its type, so the type is not written.
	 */
	public String sqlAlterColumnName(String table, String oldName,
			String newName, String type) {
		return "ALTER TABLE " + table + " ALTER COLUMN " + oldName
				+ " RENAME TO " + newName;
	}

	/**
	 * A table with one integer primary key column. The third argument is passed null by every
	 * caller and not used here.
	 */
	public String sqlCreateTable(String table, String idColumn, Object unused) {
		return "CREATE TABLE " + table + " (" + idColumn
				+ " INTEGER NOT NULL PRIMARY KEY)";
	}

	public String sqlDropTable(String table) {
		return "DROP TABLE " + table;
	}

	/**
	 * onUpdate and onDelete are values of the DBDatabaseInfo lists, or null for the default.
	 */
	public String sqlAddForeignKey(String name, String table, String refTable,
			String[] columns, String[] refColumns, String onUpdate,
			String onDelete) {
		String sql = "ALTER TABLE " + table + " ADD CONSTRAINT " + name
				+ " FOREIGN KEY (" + String.join(", ", columns) + ") REFERENCES "
				+ refTable + " (" + String.join(", ", refColumns) + ")";
		if (onUpdate != null) {
			sql += " ON UPDATE " + onUpdate;
		}
		if (onDelete != null) {
			sql += " ON DELETE " + onDelete;
		}
		return sql;
	}

	public String sqlDropForeignKey(String table, String name) {
		return "ALTER TABLE " + table + " DROP CONSTRAINT " + name;
	}

	/**
	 * type is one of DBDatabaseInfo.supportedIndexTypes(), or null for a normal index;
	 * ascending holds one flag per column.
	 */
	public String sqlAddIndex(String name, String type, String table,
			String[] columns, boolean[] ascending) {
		StringBuilder sql = new StringBuilder("CREATE ");
		if (type != null) {
			sql.append(type).append(' ');
		}
		sql.append("INDEX ").append(name).append(" ON ").append(table).append(" (");
		for (int i = 0; i < columns.length; i++) {
			sql.append(i > 0 ? ", " : "").append(columns[i])
					.append(ascending[i] ? " ASC" : " DESC");
		}
		return sql.append(')').toString();
	}

	/**
	 * H2 index names are unique within a schema, so its drop does not name the table.
	 */
	public String sqlDropIndex(String table, String name) {
		return "DROP INDEX " + name;
	}
}
