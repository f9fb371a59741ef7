/*
 * Stand-in for the outside class of the same name, which a real caller's classpath provides:
 * only what this library calls.
 */
package com.im.commons.db.ddl;

import java.util.List;

/**
 * A table as read from the database metadata: its stored name and its column names.
 */
public class DBTableInfo {
	private final String name;

	private final List<String> columns;

	public DBTableInfo(String name, List<String> columns) {
		this.name = name;
		this.columns = columns;
	}

	public String getName() {
		return name;
	}

	public List<String> getColumns() {
		return columns;
	}
}
