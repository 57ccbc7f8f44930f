package com.didi.beatles.im.api.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The IM config of a chat's business: what its eggs show. */
public class IMConfig implements Serializable {

    /** An egg: a picture shown over the chat list for a while when a message calls for it. */
    public static class EggsInfo implements Serializable {

        @SerializedName("id")
        public String id;

        @SerializedName("icon")
        public String icon;

        /** How long the picture shows, in seconds. */
        @SerializedName("duration")
        public int duration;
    }
}
