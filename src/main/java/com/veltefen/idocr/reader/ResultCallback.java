/*
 * Receives a payment service reply from PayServiceManager as a JSON string.
 */
package com.veltefen.idocr.reader;

public abstract class ResultCallback {
    public abstract void onResult(String content);
}
