/*
 * Small string helpers shared by the commands and the response processors.
 */
package com.belsavel.belsavel.indexed.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class StringUtils {
    private static final Logger log = LoggerFactory.getLogger(StringUtils.class);

    private StringUtils() {
    }

    /**
     * Compares two strings ignoring case; two nulls are equal, and a null never equals a string.
     */
    public static boolean equalsIgnoreCase(String a, String b) {
        return (a == null) ? (b == null) : a.equalsIgnoreCase(b);
    }
}
