/*
 * A process-wide, in-memory holder for two payment ids and a promo-shown flag, reached through a
 * lazily created singleton. Values start empty and are not persisted, so they last only as long as
 * the process.
 */
package com.didi.sdk.pay.store;

import android.content.Context;

public class PayStore {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile PayStore mInstance;

    private String wxPayOpenId = "";
    private String qqPayCode = "";

    private boolean isProMsgShown;

    private PayStore() {
    }

    public static PayStore getInstance() {
        if (mInstance == null) {
            synchronized (PayStore.class) {
                if (mInstance == null) {
                    mInstance = new PayStore();
                }
            }
        }
        return mInstance;
    }

    public String getQQPayCode() {
        return qqPayCode;
    }

    public String getWxPayOpenId() {
        return wxPayOpenId;
    }

    public boolean isPayListProMsgShown(Context context) {
        return isProMsgShown;
    }

    /**
     * Only the two ids go back to empty strings; the promo-shown flag keeps its value.
     */
    public void reset() {
        wxPayOpenId = "";
        qqPayCode = "";
    }

    public void setPayListProMsgShown(Context context, boolean isShown) {
        isProMsgShown = isShown;
    }

    public void setQQPayCode(String qqPayCode) {
        this.qqPayCode = qqPayCode;
    }

    public void setWxPayOpenId(String wxPayOpenId) {
        this.wxPayOpenId = wxPayOpenId;
    }


    public void setQQPayCode(Context context, String qqPayCode) {
        this.qqPayCode = qqPayCode;
    }

    public void setWxPayOpenId(Context context, String wxPayOpenId) {
        this.wxPayOpenId = wxPayOpenId;
    }
}
