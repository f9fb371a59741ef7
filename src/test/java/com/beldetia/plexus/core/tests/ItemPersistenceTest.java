/*
 * Runs the inherited XML and serialization helpers on SampleItem. It covers a round trip of a data
 * file, an older file checked against a newer one, a comparison that has to fail, a cached
 * marshall read back, and a serialize/deserialize pair. Each check leans on SampleItem.equals.
 */
package com.beldetia.plexus.core.tests;

import java.util.ArrayList;
import java.util.Arrays;

import junit.framework.AssertionFailedError;

/**
 * Checks a DTO the way a DTO module does, through ItemPersistenceTestCase and the files in
 * src/test/resources/data.
 */
public class ItemPersistenceTest extends ItemPersistenceTestCase {

	public ItemPersistenceTest(String name) {
		super(name);
	}

	public void testRoundTrip() throws Exception {
		testMarshallUnmarshall("item", SampleItem.class);
	}

	public void testReadsVersion1() throws Exception {
		// The third argument names the file the result is compared with, as the fail message below
		// shows for item against item-v1.
		testMarshallUnmarshallForCompatibility("item-v1", SampleItem.class,
				"item-v1-current");
	}

	public void testDifferingFileFailsComparison() throws Exception {
		// fail() sits outside the try, so its own AssertionFailedError is not mistaken for the
		// expected one.
		try {
			testMarshallUnmarshallForCompatibility("item", SampleItem.class, "item-v1");
		} catch (AssertionFailedError expected) {
			return;
		}
		fail("item.result.xml should differ from item-v1.xml");
	}

	public void testMarshallWithCacheReadsBack() throws Exception {
		SampleItem item = sample();
		marshallToFileWithCache("cached", item);
		assertEquals(item, unmarshallFile("cached.result.xml", SampleItem.class));
	}

	public void testSerializeDeserialize() throws Exception {
		SampleItem item = sample();
		assertEquals(item, deserialize(serialize(item), SampleItem.class));
	}

	private static SampleItem sample() {
		SampleItem item = new SampleItem();
		item.name = "benzene";
		item.count = 6;
		// List equality compares elements in order only, so the list read back need not be an
		// ArrayList.
		item.tags = new ArrayList<String>(Arrays.asList("aromatic", "ring"));
		return item;
	}
}
