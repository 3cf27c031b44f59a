/*
 * Treats null and empty collections alike as empty.
 */
package com.dorrivik.pdc.utils;

import java.util.Collection;

/**
 * List checks.
 */
public class ListUtil {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
