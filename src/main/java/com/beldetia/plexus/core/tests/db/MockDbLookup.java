/*
 * Exposes one static lookup whose contents tests replace through a static setter, so every
 * provider instance sees the same objects.
 */
package com.beldetia.plexus.core.tests.db;

import java.util.Arrays;
import java.util.Collections;

import org.openide.util.Lookup;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;

public final class MockDbLookup implements Lookup.Provider {

    private static final InstanceContent instanceContent = new InstanceContent();

    private static final Lookup lookup = new AbstractLookup(instanceContent);

    public static void setInstances(Object... instances) {
        // A null or empty argument clears the lookup; otherwise the given objects replace all
        // previous contents.
        if (instances == null || instances.length == 0) {
            instanceContent.setPairs(Collections.emptySet());
        } else {
            instanceContent.set(Arrays.asList(instances), null);
        }
    }

    @Override
    public Lookup getLookup() {
        return lookup;
    }

}
