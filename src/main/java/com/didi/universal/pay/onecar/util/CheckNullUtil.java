/*
 * Null and emptiness checks for varargs arrays and lists. Both methods return true when there is
 * nothing usable, so a caller can stop early with a single call.
 */
package com.didi.universal.pay.onecar.util;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 支付相关的检查帮助类
 */
@Keep
public class CheckNullUtil {


    /**
     * 参数为空或其中任意一个为null则返回true
     *
     * @param objects 任意类型的集合
     * @return boolean
     */
    public static boolean checkArrayEmpty(Object... objects) {

        // A null array or a call with no arguments counts as empty. Otherwise the loop stops at
        // the first null, so checkArrayEmpty("a", null, "b") returns true.
        if (objects == null || objects.length == 0) {

            return true;

        } else {

            for (Object obj : objects) {

                if (obj == null) {

                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @param list 集合为null或为空时返回true
     * @return boolean
     */
    public static boolean checkListEmpty(List list) {

        return list == null || list.isEmpty();
    }
}
