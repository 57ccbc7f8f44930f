package com.veltefen.idocr.reader;

import android.nfc.tech.NfcB;

/**
 * The card's NFC-B link while a read runs.
 */
public class NfcConnection {
    public static NfcB nfcB;
    public static NfcConnection instance = new NfcConnection();

    public static NfcConnection getInstance() {
        return instance;
    }

    public void close() {
        NfcB link = nfcB;
        nfcB = null;
        if (link != null) {
            try {
                link.close();
            } catch (Exception e) {
                LogUtil.error(e);
            }
        }
    }
}
