/*
 * Base class for the read controllers that forwards each read event (start, status, success and
 * failure) to the matching handler on the EidReader singleton, so every result reaches one place.
 */
package com.veltefen.idocr.reader;

import com.veltefen.idocr.sdk.bean.VeltefenResult;

public class ReaderCallbacks {
    public ReaderCallbacks() {
    }

    public void notifyReadEvent() {
        EidReader.getInstance().onReadEvent();
    }

    public void notifyFailed(int errorCode) {
        EidReader.getInstance().onReadFailed(errorCode);
    }

    public void notifyStatus(String readCardFlag, String errorCode) {
        EidReader.getInstance().onReadStatus(readCardFlag, errorCode);
    }

    public void notifyStart() {
        EidReader.getInstance().onReadStart();
    }

    public void notifySuccess(VeltefenResult result) {
        EidReader.getInstance().onReadSuccess(result);
    }
}
