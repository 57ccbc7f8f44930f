package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/**
 * Confirms a sign-in by a scanned QR code: the code's sign and the ticket of the session that
 * confirms it.
 */
public class ConfirmQRParam extends BaseParam {
    @SerializedName("code_sign")
    private String codeSign;
    private String ticket;

    public ConfirmQRParam(Context context, int scene) {
        super(context, scene);
    }

    public ConfirmQRParam setCodeSign(String codeSign) {
        this.codeSign = codeSign;
        return this;
    }

    public ConfirmQRParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }

    public String getCodeSign() {
        return codeSign;
    }

    public String getTicket() {
        return ticket;
    }
}
