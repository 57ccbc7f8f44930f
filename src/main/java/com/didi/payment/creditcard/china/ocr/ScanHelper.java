/*
 * Wraps a shared card scanner so a scan can be started from an activity, with its result passed to
 * the caller and also reported as analytics. startScan sets a wrapping callback on the scanner,
 * stamps the static start time and logs a scan-click event before launching. When a result
 * arrives, a zero result code leads to reportScanDuration, which measures from that stamp, and any
 * other or null result logs the back-click event. prepareBankcardScanner separately preloads a
 * recognizer and reports whether it is ready.
 */
package com.didi.payment.creditcard.china.ocr;

import android.app.Activity;
import android.content.Context;

import com.didi.aoe.core.AoeClient;
import com.didi.aoe.ocr.BankcardScanner;
import com.didi.cardscan.CardScanResult;
import com.didi.cardscan.DidiCardScanner;
import com.didi.cardscan.ScanCallback;
import com.didi.payment.creditcard.china.omega.OmegaConstant;
import com.didi.payment.creditcard.china.omega.OmegaUtils;

import java.util.HashMap;

/**
 * 提供扫卡能力
 */
public class ScanHelper {
    /**
     * Epoch milliseconds written by startScan just before launch and read by reportScanDuration;
     * it is shared by all callers, so a later scan overwrites an earlier stamp. E.g. a stamp of
     * 1000 and a success at 4500 report a duration of 3500.
     */
    public static long lastScanStartTime = 0;

    /**
     * A successful scan is recorded only as its elapsed time, with no separate success event.
     */
    public static void reportScanSuccess(Context context) {
        reportScanDuration(context);
    }

    /**
     * A failed or cancelled scan is recorded under the same back-click event used for leaving the
     * scan page.
     */
    public static void reportScanFailure(Context context) {
        trackBackClick(context);
    }

    /**
     * Returns true for any context; the argument is not read.
     */
    public static boolean isScanSupported(Context context) {
        return true;
    }

    /**
     * The listener receives the scanner's own ready state from isReady(), not the isSuccess flag
     * passed to the load callback.
     */
    public static void prepareBankcardScanner(Context context, final AoeClient.ReadyListener listener) {
        final BankcardScanner scanner = new BankcardScanner(context);
        // 加载完成后把识别器的就绪状态回传给调用方
        scanner.preload(false, new AoeClient.ReadyListener() {
            @Override
            public void onReady(boolean isSuccess) {
                listener.onReady(scanner.isReady());
            }
        });
    }

    public static void startScan(final Activity activity, String title, final ScanCallback callback) {
        // A null or finishing activity returns before anything is registered or tracked, so no
        // callback, timestamp or click event is produced.
        if (activity == null || activity.isFinishing()) return;

        DidiCardScanner.getInstance().setScanCallback(new ScanCallback() {
            @Override
            public void onScanResult(final CardScanResult cardScanResult) {
                // The caller's callback is optional; tracking below still runs when it is null.
                if (callback != null) {
                    callback.onScanResult(cardScanResult);
                }
                // Only resultCode 0 counts as success; a null result or any other code is reported
                // as a failure.
                if (cardScanResult != null && cardScanResult.resultCode == 0) {
                    reportScanSuccess(activity);
                } else {
                    reportScanFailure(activity);
                }
            }
        });

        // The stamp is taken right before launch so the reported duration covers the whole
        // scanning session up to the result.
        lastScanStartTime = System.currentTimeMillis();
        trackScanClick(activity);
        DidiCardScanner.getInstance().scan(activity, title, true);
    }

    /**
     * 扫卡：返回上一页
     */
    public static void trackBackClick(Context context) {
        OmegaUtils.trackEvent3(context, OmegaConstant.EventId.ocrBackCl);
    }

    /**
     * 扫卡：手动输入
     */
    public static void trackManualClick(Context context) {
        OmegaUtils.trackEvent3(context, OmegaConstant.EventId.ocrManualCl);
    }

    /**
     * 扫卡：点击扫卡
     */
    public static void trackScanClick(Context context) {
        OmegaUtils.trackEvent3(context, OmegaConstant.EventId.ocrCl);
    }

    public static void reportScanDuration(Context context) {
        HashMap<String, Object> param = new HashMap<>();
        param.put(OmegaConstant.EventKey.duration, System.currentTimeMillis() - lastScanStartTime);
        OmegaUtils.trackEventWithParams(context, OmegaConstant.EventId.ocrTimeCl, param);
    }
}
