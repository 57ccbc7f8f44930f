/*
 * String constants for a Hummer namespace, a business id and six activity keys. The prepay,
 * general and travel flows each have one key ending in _hummer and one ending in _native.
 */
package com.didi.payment.hummer.constant;

public class UPHMConst {

    // hummer
    public static final String HUMMER_NAMESPACE = "hummer_namespace_fin_cashier";
    public static final String BUSINESS_ID = "1190";

    /**
     * Each pair below differs only in its _hummer or _native suffix.
     */
    public static final String PREPAY_HUMMER_ACTIVITY = "universal_dispatch_activity_prepay_hummer"; // 预付
    public static final String PREPAY_NATIVE_ACTIVITY = "universal_dispatch_activity_prepay_native"; // 预付

    public static final String GENERAL_HUMMER_ACTIVITY = "universal_dispatch_activity_general_hummer";// 通用
    public static final String GENERAL_NATIVE_ACTIVITY = "universal_dispatch_activity_general_native";// 通用

    public static final String TRAVEL_HUMMER_ACTIVITY = "universal_dispatch_activity_travel_hummer";
    public static final String TRAVEL_NATIVE_ACTIVITY = "universal_dispatch_activity_travel_native";
}
