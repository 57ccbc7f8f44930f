package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

/**
 * The sign-off request: the ticket that ends and why it ends.
 */
public class SignOffParam extends BaseParam {
    private String ticket;
    private String reason;

    public SignOffParam(Context context, int scene) {
        super(context, scene);
    }

    public SignOffParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }

    public SignOffParam setSignOutReason(String reason) {
        this.reason = reason;
        return this;
    }

    public String getTicket() {
        return ticket;
    }

    public String getSignOutReason() {
        return reason;
    }
}
