/*
 * Reads feature-toggle parameters through the Apollo client and turns them into typed values,
 * millisecond durations or on/off checks. Each lookup fetches the toggle by id with Apollo.o,
 * tests its a() result, and reads a named parameter through c().b(name, default). When a() is
 * false it falls back to a default, -1 or null, depending on the method. The convenience getters
 * delegate to getToggleInt, getToggleValue or getToggleStringOrNull, so they inherit those
 * methods' fallbacks. Nothing is cached; every call queries the toggle again.
 */
package com.didi.universal.pay.sdk.util;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

public class ApolloUtil {
    public static int getBookingMarkIntervalMillis() {
        // The toggle value is in minutes, so the default of 15 gives 15 * 60 * 1000 = 900000 ms,
        // which is also the result when a() is false.
        return getToggleInt("sctx_booking_mark", "time", 15) * 60 * 1000;
    }

    public static boolean isToggleValueEqual(String id, String name, int defaultValue, int expectValue) {
        IToggle toggle = Apollo.o(id);
        // When a() is false the parameter is never read and the result is false, even if
        // defaultValue equals expectValue.
        return toggle.a() && toggle.c().b(name, Integer.valueOf(defaultValue)).intValue() == expectValue;
    }

    public static int getToggleIntOrNegative(String id, String name, int defaultValue) {
        IToggle toggle = Apollo.o(id);
        // -1 marks a null or inactive toggle, so callers cannot tell it apart from a stored value
        // of -1.
        if (toggle == null || !toggle.a()) {
            return -1;
        }
        return toggle.c().b(name, Integer.valueOf(defaultValue)).intValue();

    }

    public static <T> T getToggleValue(String id, String name, T defaultValue) {
        IToggle toggle = Apollo.o(id);
        // Unlike the other getters, this skips the a() check, so it returns the parameter or the
        // default whatever a() reports; the result is cast to the type of defaultValue.
        return (T) toggle.c().b(name, defaultValue);
    }


    /**
     * 获取 toggle 中的 String 类型字段值
     */
    public static String getToggleStringOrDefault(String id, String name, String defaultValue) {
        IToggle toggle = Apollo.o(id);
        if (toggle != null && toggle.a()) {
            return toggle.c().b(name, defaultValue);
        }
        return defaultValue;
    }

    /**
     * 获取 toggle 中的 Int 类型字段值
     */
    public static int getToggleInt(String id, String name, int defaultValue) {
        IToggle toggle = Apollo.o(id);
        if (toggle.a()) {
            return toggle.c().b(name, Integer.valueOf(defaultValue)).intValue();
        }
        return defaultValue;
    }

    /**
     * 获取 toggle 中的 String 类型字段值
     */
    public static String getToggleStringOrNull(String id, String name, String defaultValue) {
        IToggle toggle = Apollo.o(id);
        if (toggle.a()) {
            return toggle.c().b(name, defaultValue);
        }
        // Returns null instead of defaultValue when a() is false; the String getters below pass
        // "", so they yield either a value, "" or null.
        return null;
    }

    public static int getFlierAutoCloseTime() {
        // Goes through getToggleValue with an Integer default of 5, so a() is not consulted and
        // the boxed result is unboxed to int.
        return getToggleValue("app_flier_autoclose_evaluate_toggle", "close_time", 5);
    }

    public static int getOutsideFloatingWindowMillis() {
        // A default of 30 minutes gives 30 * 60 * 1000 = 1800000 ms.
        return getToggleInt("outside_floating_window_new", "background_time", 30) * 60 * 1000;
    }

    /**
     * @param toggleName toggle 的指定中 id
     * @param keyName    对应 toggle 中的具体字段
     * @return toggle 实体字段对应的值
     */
    public static String getToggleString(String toggleName, String keyName) {
        return getToggleStringOrNull(toggleName, keyName, "");
    }


    public static String getToggleText(String toggleName, String keyName) {
        return getToggleStringOrNull(toggleName, keyName, "");
    }

    /**
     * @param toggleName toggle 的指定中 id
     * @return toggle 是否打开
     */
    public static boolean isToggleOn(String toggleName) {
        return isToggleEnabled(toggleName, false);
    }

    public static String getToggleValueText(String toggleName, String keyName) {
        return getToggleStringOrNull(toggleName, keyName, "");
    }

    /**
     * @param toggleName   toggle 的指定中 id
     * @param defaultValue 如果获取不到 toggle 的默认值
     * @return toggle 是否打开
     */
    public static boolean isToggleEnabled(String toggleName, boolean defaultValue) {
        // Uses Apollo.p with a fallback flag instead of the id-only Apollo.o lookup; isToggleOn
        // passes false.
        return Apollo.p(toggleName, defaultValue).a();
    }

    public static boolean isToggleFlagSet(String toggleName, String key) {
        // Only the value 1 counts as set; the default is 0, so an inactive toggle or a missing key
        // reads as unset.
        return getToggleInt(toggleName, key, 0) == 1;
    }

}
