package com.didi.beatles.im.api.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The IM server's global config: what it tells of turning a helper's notifications off. */
public class IMConfigResponse implements Serializable {

    @SerializedName("forbid_config")
    public ForbidConfig forbidConfig;

    /** The texts shown around turning a helper session's notifications off and on again. */
    public static class ForbidConfig implements Serializable {

        /** Shown under the switch while notifications are off. */
        @SerializedName("forbid_tip")
        public String forbidTip;

        @SerializedName("forbid_toast")
        public String forbidToast;

        @SerializedName("cancel_forbid_toast")
        public String cancelForbidToast;
    }
}
