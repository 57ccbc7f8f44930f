/*
 * Groups static helpers for device identifiers and stack-trace text, plus two listener slots. The
 * listener fields are public static state: each setter overwrites its slot, a later call replaces
 * the earlier listener, and readers get whatever was set last, or null before any set.
 */
package com.didi.payment.hummer.utils;

import android.content.Context;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.hummer.listener.ChangeDiscountListener;
import com.didi.payment.hummer.listener.OnlyCallTaxiListener;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

public class CommonUtil {

    public static ChangeDiscountListener changeDiscountListener;
    public static OnlyCallTaxiListener onlyCallTaxiListener;

    public static String getSuuid(Context context) {
        // Only the key "suuid" is requested and its value is cast to String, so a non-string value
        // under that key throws ClassCastException.
        Map fields = PayBaseParamUtil.l(context, Arrays.asList("suuid"));
        return (String)fields.get("suuid");
    }

    public static String buildDeviceInfo(Context context) {
        String deviceInfo = null;
        try {
            deviceInfo = String.format("@%s@%s@%s@%s@%s", WsgSecInfo.n0(context),
                    WsgSecInfo.q(context),
                    WsgSecInfo.d0(context),
                    WsgSecInfo.l0(context),
                    context.getResources().getDisplayMetrics().density);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }

    /**
     * 格式化错误堆栈信息
     */
    public static String formatStackTrace( Throwable throwable) {

        // A null throwable yields an empty string rather than a trace.
        if (throwable == null) {
            return "";
        }

        try {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            // Each trace is written both into the buffer and to standard error.
            throwable.printStackTrace(printWriter);
            throwable.printStackTrace();

            Throwable cause = throwable.getCause();
            // Walks the cause chain, writing each cause's trace in turn until getCause returns
            // null.
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause.printStackTrace();
                cause = cause.getCause();
            }

            // Closing here keeps the footer after all trace text; StringWriter still accepts the
            // append because closing it has no effect.
            printWriter.close();

            // The footer stamps local time to the minute, and three newlines separate this entry
            // from the next.
            writer.append("=============END  "
                    + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())
                    + "=============" + "\n\n\n");

            return writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when formatting throws, so any failure gives an empty string.
        return "";
    }

    public static void setChangeDiscountListener(ChangeDiscountListener l) {
        changeDiscountListener = l;
    }

    public static void setOnlyCallTaxiListener(OnlyCallTaxiListener l) {
        onlyCallTaxiListener = l;
    }
}
