/*
 * Checks that buildTableInfo's progress message, sent to a TestingEnvironment's feedback, reaches
 * System.out, by capturing standard output while the table is read.
 */
package com.beldetia.plexus.core.tests;

import com.im.commons.db.DatabasePlatformX;
import com.im.commons.db.datasource.BaseDataSource;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;

import junit.framework.TestCase;

public class TestingEnvironmentTest extends TestCase {

	public void testPlatformProgressReachesConsole() throws Exception {
		BaseDataSource dataSource = new BaseDataSource(H2DatabasePlatformTest.URL);
		try (Connection c = dataSource.getConnection()) {
			// The in-memory database stays open for the run, so "if not exists" keeps reruns from
			// failing.
			c.createStatement().execute("create table if not exists EnvTable ( ID INTEGER )");
		}
		DatabasePlatformX platform = new DatabasePlatformX(dataSource);
		TestingEnvironment env = new TestingEnvironment();

		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			platform.buildTableInfo(platform.getDefaultSchemaName(), "EnvTable", null,
					env.getFeedback());
		} finally {
			// Restored in finally, so later output reaches the real console even if buildTableInfo
			// throws.
			System.setOut(console);
		}
		// H2 stores unquoted names upper case, so the message names ENVTABLE.
		assertTrue(out.toString(), out.toString().contains("ENVTABLE"));
	}
}
