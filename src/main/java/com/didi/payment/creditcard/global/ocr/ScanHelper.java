/*
 * Starts bank-card scanning and reports its start, success or failure and duration to analytics.
 * startScan registers a wrapper callback on the scanner singleton, stamps the start time and
 * starts the scan. When a result arrives, the wrapper first forwards it to the caller and then
 * reports success or failure by result code. The start time is kept in one static field that every
 * scan shares, and the success report reads it to compute the duration.
 */
package com.didi.payment.creditcard.global.ocr;

import android.app.Activity;
import android.content.Context;

import com.didi.aoe.core.AoeClient;
import com.didi.aoe.ocr.BankcardScanner;
import com.didi.cardscan.CardScanResult;
import com.didi.cardscan.DidiCardScanner;
import com.didi.cardscan.ScanCallback;
import com.didi.payment.creditcard.global.omega.GlobalOmegaUtils;

public class ScanHelper {

    /**
     * Holds the time of the most recent startScan, and it is zero until the first one. A success
     * reported before any scan therefore logs the milliseconds since the epoch as its duration.
     */
    private static long scanStartTime;

    public static void reportScanSuccess(Context context) {
        trackScanDuration(context);
    }

    public static void reportScanFailure(Context context) {
        trackScanFailure(context);
    }

    /**
     * The listener is not null-checked and is invoked from the preload callback.
     */
    public static void prepareBankcardScanner(Context context, final AoeClient.ReadyListener listener) {
        final BankcardScanner scanner = new BankcardScanner(context);
        // The readiness flag that reaches the caller comes from scanner.isReady(), read when the
        // inner callback fires, not from the callback's own argument.
        scanner.preload(false, new AoeClient.ReadyListener() {
            @Override
            public void onReady(boolean b) {
                listener.onReady(scanner.isReady());
            }
        });
    }

    /**
     * Returns true for any context; the argument is not read.
     */
    public static boolean isScanEnabled(Context context) {
        return true;
    }

    public static void startScan(final Activity activity, String idCard, final ScanCallback scanCallback) {
        // A missing or finishing activity starts nothing and records no start time or start event.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // The wrapper is set before scan() is called so that the result has a receiver. A null
        // result counts as a failure.
        DidiCardScanner.getInstance().setScanCallback(new ScanCallback() {
            @Override
            public void onScanResult(CardScanResult cardScanResult) {
                if (scanCallback != null){
                    scanCallback.onScanResult(cardScanResult);
                }
                // result code 0 means the scan succeeded
                if (cardScanResult != null && cardScanResult.resultCode == 0){
                    reportScanSuccess(activity);
                } else {
                    reportScanFailure(activity);
                }
            }
        });
        // The timestamp is taken just before the start event and the scan call, so the duration
        // covers the whole scan.
        scanStartTime = System.currentTimeMillis();
        trackScanStart(activity);
        DidiCardScanner.getInstance().scan(activity, idCard, true);
    }

    private static void trackScanFailure(Context context) {
        GlobalOmegaUtils.trackOcrFailure(context);
    }

    private static void trackScanCancel(Context context) {
        GlobalOmegaUtils.trackOcrCancel(context);
    }

    private static void trackScanStart(Context context) {
        GlobalOmegaUtils.trackOcrStart(context);
    }

    private static void trackScanDuration(Context context) {
        GlobalOmegaUtils.trackOcrDuration(context, System.currentTimeMillis() - scanStartTime);
    }
}
