package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Sets a password for the session of the ticket: plain or sealed as the encrypt type says (1 RSA,
 * 4 the upgraded one).
 */
public class SetPasswordParam extends BaseSensitiveParam implements Serializable {

    private String ticket;
    private String cell;
    @SerializedName("cell_encrypted")
    private String cellEncrypted;
    @SerializedName("password_encrypt")
    private int passwordEncrypt;
    @SerializedName("new_password")
    private String newPassword;

    public SetPasswordParam(Context context, int scene) {
        super(context, scene);
    }

    public SetPasswordParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }

    public SetPasswordParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public SetPasswordParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }

    public SetPasswordParam setPasswordEncrypt(int passwordEncrypt) {
        this.passwordEncrypt = passwordEncrypt;
        return this;
    }

    public SetPasswordParam setNewPassword(String newPassword) {
        this.newPassword = newPassword;
        return this;
    }
}
