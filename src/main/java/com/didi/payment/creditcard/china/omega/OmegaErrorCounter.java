/*
 * Tallies card input validation failures in static counters and sends all of them in one error
 * event. Each count method increments one counter. reportError reads all five together with the
 * user and city ids and a code for what triggered the report, and reset sets them back to zero.
 * Because the counters are process-wide static fields, totals keep building across reports until
 * reset is called.
 */
package com.didi.payment.creditcard.china.omega;

import android.content.Context;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

/**
 * Omega错误计数器
 */
public class OmegaErrorCounter {
    /**
     * Counters start at zero when the class loads and change only through the count methods and
     * reset.
     */
    public static int invalidCardNoCount = 0;
    public static int invalidCardNoLengthCount = 0;
    public static int cupCnNotSupportedCount = 0;
    public static int invalidCvvCount = 0;
    public static int invalidValidationDateCount = 0;

    public static void countInvalidCardNo() {
        ++invalidCardNoCount;
    }

    public static void countInvalidCardNoLength() {
        ++invalidCardNoLengthCount;
    }

    public static void countInvalidCvv() {
        ++invalidCvvCount;
    }

    public static void countInvalidValidationDate() {
        ++invalidValidationDateCount;
    }

    public static void countCupCnNotSupported() {
        ++cupCnNotSupportedCount;
    }

    public static void reportErrorOnDestroy(Context context) {
        reportError(context, 1);
    }

    public static void reportErrorOnLeave(Context context) {
        reportError(context, 2);
    }

    /**
     * Reporting does not clear the counters, so two reports with no reset between them send the
     * same totals; e.g. three invalid CVVs, then a leave report, then a destroy report sends 3
     * both times.
     */
    public static void reportError(Context context, int destroyMethod) {
        Map<String, Object> param = new HashMap<>();
        Map<String, String> baseParams = PayBaseParamUtil.getBaseParams(context);
        param.put(OmegaConstant.EventKey.passengerId, baseParams.get("uid"));
        param.put(OmegaConstant.EventKey.cityId, baseParams.get("trip_city_id"));
        param.put(OmegaConstant.EventKey.destroyMethod, destroyMethod);
        param.put(OmegaConstant.EventKey.invalidCardNo, invalidCardNoCount);
        param.put(OmegaConstant.EventKey.invalidCardNoLength, invalidCardNoLengthCount);
        param.put(OmegaConstant.EventKey.invalidValidationDate, invalidValidationDateCount);
        param.put(OmegaConstant.EventKey.invalidCvv, invalidCvvCount);
        param.put(OmegaConstant.EventKey.cupCnNotSupported, cupCnNotSupportedCount);
        Omega.trackEvent(OmegaConstant.EventId.err, param);
    }

    /**
     * Zeroes the same five counters that reportError sends.
     */
    public static void reset() {
        invalidCardNoCount = 0;
        invalidCardNoLengthCount = 0;
        invalidValidationDateCount = 0;
        invalidCvvCount = 0;
        cupCnNotSupportedCount = 0;
    }
}
