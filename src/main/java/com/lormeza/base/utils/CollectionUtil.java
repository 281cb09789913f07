package com.lormeza.base.utils;

import java.util.Collection;

public class CollectionUtil {

    /**
     * True for null or a collection without elements.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
