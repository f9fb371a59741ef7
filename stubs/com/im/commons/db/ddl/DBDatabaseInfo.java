/*
 * Stand-in for the outside class of the same name, which a real caller's classpath provides:
 * only what this library calls. It gives H2's choices.
 */
package com.im.commons.db.ddl;

import com.im.commons.db.SQLWriter;

/**
 * What the database supports, and the writer of its SQL literals.
 */
public class DBDatabaseInfo {

	public enum ColumnSQLType {
		VARCHAR, INTEGER, CLOB
	}

	private static final String[] FK_ACTIONS = { "CASCADE", "RESTRICT",
			"NO ACTION", "SET NULL", "SET DEFAULT" };

	private final SQLWriter sqlWriter = new SQLWriter();

	public String[] supportedForeignKeyOnUpdateValues() {
		return FK_ACTIONS;
	}

	public String[] supportedForeignKeyOnDeleteValues() {
		return FK_ACTIONS;
	}

	/**
	 * The index types that may be passed to sqlAddIndex; null there gives a normal index.
	 */
	public String[] supportedIndexTypes() {
		return new String[] { "UNIQUE", "HASH" };
	}

	public SQLWriter getSQLWriter() {
		return sqlWriter;
	}
}
