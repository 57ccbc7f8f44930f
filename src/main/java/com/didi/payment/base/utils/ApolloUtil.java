/*
 * Static helpers that read Apollo toggles and their properties, each choosing a fallback for when
 * the toggle's a() returns false. Some variants check the toggle from Apollo.o for null first and
 * others call it directly. The minute-based getters convert a property to milliseconds.
 */
package com.didi.payment.base.utils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

public class ApolloUtil {

    public static int getBookingMarkTimeMillis() {
        // The property is read in minutes: with the default 15 the result is 15 × 60 × 1000 =
        // 900000 ms.
        return 1000 * 60 * getToggleIntWithDefault("sctx_booking_mark", "time", 15);
    }

    public static int getAutoCloseEvaluateTime() {
        // Reads through getToggleValue, so the toggle's a() state is not consulted and 5 applies
        // only as the property default.
        return getToggleValue("app_flier_autoclose_evaluate_toggle", "close_time", 5);
    }

    public static int getOutsideFloatingWindowTimeMillis() {
        // With the default 30 minutes this yields 1800000 ms; the int result stays in range only
        // up to about 35791 minutes.
        return 1000 * 60 * getToggleIntWithDefault("outside_floating_window_new", "background_time", 30);
    }
    /**
     * 通用功能  apollo开关
     * @param toggleName
     */
    public static boolean isToggleOn(String toggleName) {
        return isToggleOnWithDefault(toggleName, false);
    }
    /**
     * 通用功能  apollo开关 默认值
     * @param toggleName
     * @param defaultValue
     */
    public static boolean isToggleOnWithDefault(String toggleName, boolean defaultValue) {
        return Apollo.p(toggleName, defaultValue).a();
    }

    /**
     * 通用功能  apollo开关 取值，开关关闭时返回null
     * @param toggleName
     * @param propertyKey
     */
    public static String getToggleStringOrNull(String toggleName, String propertyKey, String defaultValue) {
        IToggle toggle = Apollo.o(toggleName);
        // Starts as null, so a toggle whose a() returns false yields null rather than
        // defaultValue; defaultValue is only handed to the property lookup.
        String value = null;
        if (toggle.a()) {
            //开关打开
            value = toggle.c().b(propertyKey, defaultValue);
        }
        return value;
    }

    /**
     * 通用功能  apollo开关 取值--默认值为空
     * @param toggleName
     * @param propertyKey
     */
    public static String getToggleStringOrEmpty(String toggleName, String propertyKey) {
        return getToggleStringOrNull(toggleName, propertyKey, "");
    }

    /**
     * 通用功能  apollo开关 取值--默认值为空
     * @param toggleName
     * @param propertyKey
     */
    public static String getToggleParamOrEmpty(String toggleName, String propertyKey) {
        return getToggleStringOrNull(toggleName, propertyKey, "");
    }

    /**
     * 通用功能  apollo开关 取值--默认值为空
     * @param toggleName
     * @param propertyKey
     */
    public static String getToggleConfigOrEmpty(String toggleName, String propertyKey) {
        return getToggleStringOrNull(toggleName, propertyKey, "");
    }

    /**
     * 通用功能  apollo开关 取值--开关关闭时返回默认值
     * @param toggleName
     * @param propertyKey
     */
    public static String getToggleStringOrDefault(String toggleName, String propertyKey, String defaultValue) {
        IToggle toggle = Apollo.o(toggleName);
        // Unlike getToggleStringOrNull, both a null toggle and a() returning false yield
        // defaultValue.
        String value = defaultValue;
        if (toggle != null && toggle.a()) {
            //开关打开
            value = toggle.c().b(propertyKey, defaultValue);
        }
        return value;
    }

    /**
     * 通用功能  apollo开关 取值--开关关闭时返回-1
     * @param toggleName
     * @param propertyKey
     */
    public static int getToggleIntOrMinusOne(String toggleName, String propertyKey, int defaultValue) {
        IToggle toggle = Apollo.o(toggleName);
        if (toggle != null && toggle.a()) {
            //开关打开
            return toggle.c().b(propertyKey, defaultValue);
        }
        // -1 is returned whatever defaultValue is; defaultValue is only handed to the property
        // lookup.
        return -1;
    }

    /**
     * 通用功能  apollo开关 取值--默认值为x
     * @param toggleName
     * @param propertyKey
     */
    public static int getToggleIntWithDefault(String toggleName, String propertyKey, int defaultValue) {
        IToggle toggle = Apollo.o(toggleName);
        int value = defaultValue;
        if (toggle.a()) {
            //开关打开
            value = toggle.c().b(propertyKey, defaultValue);
        }
        return value;
    }

    public static <T> T getToggleValue(String toggleName, String propertyKey, T defaultValue) {
        return Apollo.o(toggleName).c().b(propertyKey, defaultValue);
    }

    public static boolean isToggleValueOne(String toggleName, String property) {
        // The default of 0 means a toggle whose a() is false reads as 0, giving false.
        return getToggleIntWithDefault(toggleName, property, 0) == 1;
    }

    public static boolean isToggleValueEqual(String toggleName, String toggleProperty, int defaultValue, int expected) {
        IToggle toggle = Apollo.o(toggleName);
        // Short-circuits: the property is read only when a() returns true; otherwise the result is
        // false without any comparison.
        return toggle.a() && toggle.c().b(toggleProperty, defaultValue) == expected;
    }

}
