package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Changes the signed-in user's password: the old and the new one, plain or sealed as the encrypt
 * type says (1 RSA, 4 the upgraded one).
 */
public class ResetPasswordParam extends BaseSensitiveParam implements Serializable {

    private String ticket;
    private String cell;
    @SerializedName("cell_encrypted")
    private String cellEncrypted;
    @SerializedName("password_encrypt")
    private int passwordEncrypt;
    private String password;
    @SerializedName("new_password")
    private String newPassword;

    public ResetPasswordParam(Context context, int scene) {
        super(context, scene);
    }

    public ResetPasswordParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }

    public ResetPasswordParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public ResetPasswordParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }

    public ResetPasswordParam setPasswordEncrypt(int passwordEncrypt) {
        this.passwordEncrypt = passwordEncrypt;
        return this;
    }

    public ResetPasswordParam setPassword(String password) {
        this.password = password;
        return this;
    }

    public ResetPasswordParam setNewPassword(String newPassword) {
        this.newPassword = newPassword;
        return this;
    }
}
