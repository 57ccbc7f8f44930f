/*
 * Returns a value unchanged, or throws RuntimeException when it is null.
 */
package com.didiglobal.rabbit.util;

public class ObjectUtil {

    public static <T> T checkNotNull(T param, String error) {
        if (param == null) {
            throw new RuntimeException(error);
        }
        return param;
    }
}
