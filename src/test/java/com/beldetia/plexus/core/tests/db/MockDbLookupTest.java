/*
 * Checks that each static setInstances call replaces, in argument order, what a new MockDbLookup
 * returns, and that no arguments empty it.
 */
package com.beldetia.plexus.core.tests.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import junit.framework.TestCase;

public class MockDbLookupTest extends TestCase {

	private static List<Object> found() {
		return new ArrayList<Object>(new MockDbLookup().getLookup().lookupAll(Object.class));
	}

	public void testSetReplaceAndClear() {
		MockDbLookup.setInstances("service", 42);
		assertEquals(Arrays.asList("service", 42), found());

		MockDbLookup.setInstances("other");
		assertEquals(Arrays.asList("other"), found());

		MockDbLookup.setInstances();
		assertTrue(found().isEmpty());
	}
}
