/*
 * Stand-in for the outside class of the same name, which a real caller's classpath provides:
 * only what this library calls.
 */
package com.im.commons.db;

import com.im.commons.db.ddl.DBDatabaseInfo.ColumnSQLType;

/**
 * Writes values as SQL literals.
 */
public class SQLWriter {

	/**
	 * Text is single-quoted with each embedded quote doubled; numbers are written as they are.
	 */
	public String writeValueToSQL(Object value, ColumnSQLType type) {
		switch (type) {
		case VARCHAR:
		case CLOB:
			return "'" + value.toString().replace("'", "''") + "'";
		default:
			return value.toString();
		}
	}
}
