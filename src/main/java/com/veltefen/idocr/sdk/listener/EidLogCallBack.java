package com.veltefen.idocr.sdk.listener;

/**
 * Receives each line the eID reader logs once a business asks for its log.
 */
public interface EidLogCallBack {
    void onLog(String log);
}
