/*
 * A serializable DTO whose equals and hashCode cover all three fields, so a test can compare an
 * object read back with the one written.
 */
package com.beldetia.plexus.core.tests;

import com.im.ijcs.api.ddl.dto.ItemPersistentInfo;

import java.util.List;
import java.util.Objects;

/**
 * A small DTO for ItemPersistenceTest. Version 1 of its XML had no count.
 */
public class SampleItem extends ItemPersistentInfo {
	private static final long serialVersionUID = 1L;

	String name;

	int count;

	List<String> tags;

	public boolean equals(Object o) {
		if (!(o instanceof SampleItem)) {
			return false;
		}
		SampleItem other = (SampleItem) o;
		// Objects.equals treats two null names or tag lists as equal.
		return Objects.equals(name, other.name) && count == other.count
				&& Objects.equals(tags, other.tags);
	}

	public int hashCode() {
		return Objects.hash(name, count, tags);
	}
}
