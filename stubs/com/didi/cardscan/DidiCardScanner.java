package com.didi.cardscan;

import android.app.Activity;

/**
 * Stand-in for the card scanning SDK's entry: its scan page reads a card through the camera and
 * the on-device OCR engine, and neither can be had here. A scan therefore opens no page and ends
 * at once, on the caller's thread, as not possible (RESULT_NOT_SUPPORTED) to the callback set last.
 */
public class DidiCardScanner {

    /** The result code of a scan that could not be made. */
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
     * Scans a card for the activity, under the given title; showGuide asks for the scan's guide.
     */
    public void scan(Activity activity, String title, boolean showGuide) {
        if (scanCallback != null) {
            scanCallback.onScanResult(new CardScanResult(RESULT_NOT_SUPPORTED, null));
        }
    }
}
