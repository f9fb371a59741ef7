/*
 * Stand-in for the outside class of the same name, which a real caller's classpath provides:
 * only what this library calls.
 */
package com.im.commons.db.datasource;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Opens JDBC connections to the database at the URL it was made with.
 */
public class BaseDataSource {
	private final String url;

	public BaseDataSource(String url) {
		this.url = url;
	}

	public Connection getConnection() throws SQLException {
		return DriverManager.getConnection(url);
	}
}
