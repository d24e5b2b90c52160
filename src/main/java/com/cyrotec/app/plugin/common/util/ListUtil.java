/*
 * Reports a null collection as empty, like an empty one.
 */
package com.cyrotec.app.plugin.common.util;

import java.util.Collection;

public class ListUtil {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
