package com.veltefen.idocr.sdk.bean;

/**
 * A finished card read: the request id under which the reading service keeps the card's data.
 */
public class VeltefenResult {
    public String reqId;

    public VeltefenResult(String reqId) {
        this.reqId = reqId;
    }
}
