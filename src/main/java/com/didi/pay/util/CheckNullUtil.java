/*
 * Null and emptiness checks for varargs arrays and lists.
 */
package com.didi.pay.util;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 判空帮助类
 */
@Keep
public class CheckNullUtil {

    /**
     * 判断变长数组是否为null
     *
     * @return 数组或者数组内部为null则返回true，否则返回false
     */
    public static boolean checkArrayEmpty(Object... args) {
        // True for a null or empty array, or as soon as any element is null: ("a", null) gives
        // true, ("a", 1) gives false.
        boolean result = true;
        if (args == null || args.length == 0) {
            return result;
        }
        for (Object object: args) {
            if (object == null) {
                return result;
            }
        }
        return false;
    }

    /**
     * 判断集合是否为null或空集合
     */
    public static boolean checkListEmpty(List list) {
        return list == null || list.isEmpty();
    }

}
