package com.didi.beatles.im.api.entity;

import java.io.Serializable;

/** What a complaint is sent about, handed from the chat page to the complaint page: the session, its business and the peer's name. */
public class IMComplainSubmitData implements Serializable {

    public long sid;

    public int productId;

    public String complaintedName;

    public IMComplainSubmitData(long sid, int productId, String complaintedName) {
        this.sid = sid;
        this.productId = productId;
        this.complaintedName = complaintedName;
    }
}
