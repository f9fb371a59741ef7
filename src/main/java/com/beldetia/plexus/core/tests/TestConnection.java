/*
 * Gives tests a database platform, a data source and a call that closes the underlying connection.
 */
package com.beldetia.plexus.core.tests;

import com.im.commons.db.DatabasePlatformX;
import com.im.commons.db.datasource.BaseDataSource;

import java.sql.SQLException;

public interface TestConnection {
	DatabasePlatformX getDatabasePlatform();
	BaseDataSource getDataSource();
	void closeConnection() throws SQLException;
}
