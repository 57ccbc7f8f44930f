/*
 * Starts an NFC read of an ID card. It resets shared ReaderConfig state for NFC mode, connects an
 * NfcB link kept in NfcConnection.nfcB and then hands the rest of the read to
 * CardReadController.startRead. Errors are reported through the ReaderCallbacks hooks.
 */
package com.veltefen.idocr.reader;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcB;

public class NfcReadController extends ReaderCallbacks {

    public static NfcReadController instance;

    public static NfcReadController getInstance() {
        if (instance == null) {
            synchronized (NfcReadController.class) {
                if (instance == null) {
                    instance = new NfcReadController();
                }
            }
        }

        return instance;
    }

    @SuppressLint("MissingPermission")
    public void readNfcCard(Intent intent, Tag tag) {
        String TAG = "NfcReadCard-intent";
        LogUtil.log(TAG, LogUtil.LEVEL_INFO);
        ReaderConfig.released = false;
        ReaderConfig.cardData = null;
        ReaderConfig.nfcMode = true;
        ReaderConfig.retryCount = 0;
        ReaderConfig.readType = 1;
        boolean isNfcB = false;
        try {
            if (!ReaderConfig.isInitialized()) {
                notifyFailed(ReaderConfig.errorCode);
                return;
            }

            NfcB nfcB = NfcConnection.nfcB;
            // An NfcB link that is still connected means a read is in progress, so the new tag is
            // ignored without a callback.
            if (nfcB != null && nfcB.isConnected()) {
                LogUtil.log("重复读卡", LogUtil.LEVEL_INFO);
                return;
            }

            // A tag inside the intent takes precedence over the tag argument.
            if (intent != null) {
                tag = (Tag) intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            }

            if (tag == null) {
                notifyFailed(-53006);
                return;
            }

            // Only records whether the tag supports NfcB, to choose the error code below; a tag
            // without NfcB still goes on.
            for (int i = 0; i < tag.getTechList().length; ++i) {
                if (tag.getTechList()[i].equals(NfcB.class.getName())) {
                    isNfcB = true;
                }
            }

            ReaderConfig.readStartTime = System.currentTimeMillis();
            // NfcB.get returns null for a tag without NfcB, so connect then throws and the read
            // fails with -93002.
            NfcConnection.nfcB = NfcB.get(tag);
            NfcConnection.nfcB.connect();
            String str = "    NfcReadCard  mreqid  " + ReaderConfig.readLength + "   mip " + ReaderConfig.ip;
            LogUtil.log(str, LogUtil.LEVEL_DEBUG);
            CardReadController.getInstance().startRead();
        } catch (SecurityException e) {
            notifyFailed(-13002);
            LogUtil.error(e);
        } catch (Exception e) {
            // An NfcB tag that fails here reports -53002; any other tag reports -93002.
            if (isNfcB) {
                notifyFailed(-53002);
            } else {
                notifyFailed(-93002);
            }

            LogUtil.error(e);
        }
    }
}
