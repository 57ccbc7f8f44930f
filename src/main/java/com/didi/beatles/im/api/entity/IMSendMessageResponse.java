package com.didi.beatles.im.api.entity;

import com.google.gson.annotations.SerializedName;

/** The server's answer to a sent message: besides its error, a word it recommends to answer with. */
public class IMSendMessageResponse extends IMBaseResponse {

    @SerializedName("body")
    public Body body;

    public static class Body {

        @SerializedName("recom")
        public String recom;
    }
}
