/*
 * Holds one shared MapParamWrapper in a static field: setParams replaces it and getParams returns
 * it, null until it is set.
 */
package com.didi.pay.util;

import com.didi.payment.base.utils.MapParamWrapper;

public class HummerPayParamsUtils {

    public static MapParamWrapper params;

    public static MapParamWrapper getParams() {
        return params;
    }

    public static void setParams(MapParamWrapper paramsWrapper) {
        params = paramsWrapper;
    }
}
