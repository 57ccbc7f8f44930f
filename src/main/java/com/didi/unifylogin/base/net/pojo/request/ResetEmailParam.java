package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Changes the signed-in user's email to the new one.
 */
public class ResetEmailParam extends BaseSensitiveParam implements Serializable {

    private String ticket;
    @SerializedName("new_email")
    private String newEmail;
    private String cell;
    @SerializedName("cell_encrypted")
    private String cellEncrypted;

    public ResetEmailParam(Context context, int scene) {
        super(context, scene);
    }

    public ResetEmailParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }

    public ResetEmailParam setNewEmail(String newEmail) {
        this.newEmail = newEmail;
        return this;
    }

    public ResetEmailParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public ResetEmailParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }
}
