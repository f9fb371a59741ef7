package com.beldetia.plexus.core.tests;

import com.im.ijcs.api.ddl.TableManager;

import java.sql.SQLException;

/**
 * Provides access to the database for session functions during test.
 */
public interface IJCSTestConnection {

   /**
    * Returns an instance of a table manager.
    * 
    * @return an instance of a table manager
    */
   TableManager getTableManager() 
      throws SQLException;
}
