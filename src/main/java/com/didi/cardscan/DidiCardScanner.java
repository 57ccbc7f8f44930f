package com.didi.cardscan;

import android.app.Activity;

import com.didi.cardscan.view.CardOcrScanActivity;

/**
 * The card scanning SDK's entry: a scan opens the scan page ({@link CardOcrScanActivity}), which
 * reads the card through the camera and the on-device OCR engine and ends with a
 * {@link CardScanResult} for the callback set last.
 */
public class DidiCardScanner {

    /** The card number was read and confirmed. */
    public static final int RESULT_OK = 0;
    /** The user left the scan. */
    public static final int RESULT_LEFT = 1;
    /** The result code of a scan that could not be made (no camera, or its permission refused). */
    public static final int RESULT_NOT_SUPPORTED = 2;

    private static final DidiCardScanner INSTANCE = new DidiCardScanner();

    private ScanCallback scanCallback;

    public static DidiCardScanner getInstance() {
        return INSTANCE;
    }

    /** The one callback slot: a later call replaces the earlier callback. */
    public void setScanCallback(ScanCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    /**
     * Scans a card for the activity, under the given title; showGuide shows the card's outline
     * over the preview.
     */
    public void scan(Activity activity, String title, boolean showGuide) {
        CardOcrScanActivity.start(activity, title, showGuide);
    }

    /** The scan page ended: hands its result to the callback. */
    public void onScanEnded(CardScanResult result) {
        if (scanCallback != null) {
            scanCallback.onScanResult(result);
        }
    }
}
