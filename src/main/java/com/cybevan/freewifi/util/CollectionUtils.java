/*
 * True for both a null and an empty collection, so callers need only one check.
 */
package com.cybevan.freewifi.util;

import java.util.Collection;

public class CollectionUtils {

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
