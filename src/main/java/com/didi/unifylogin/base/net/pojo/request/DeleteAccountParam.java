package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Closes the signed-in account: its number (in the clear or sealed), the code sent to it and how,
 * and the session's ticket.
 */
public class DeleteAccountParam extends BaseSensitiveParam implements Serializable {

    private String cell;
    @SerializedName("cell_encrypted")
    private String cellEncrypted;
    private String code;
    @SerializedName("code_type")
    private int codeType;
    private String ticket;

    public DeleteAccountParam(Context context, int scene) {
        super(context, scene);
    }

    public DeleteAccountParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public DeleteAccountParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }

    public DeleteAccountParam setCode(String code) {
        this.code = code;
        return this;
    }

    public DeleteAccountParam setCodeType(int codeType) {
        this.codeType = codeType;
        return this;
    }

    public DeleteAccountParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }
}
