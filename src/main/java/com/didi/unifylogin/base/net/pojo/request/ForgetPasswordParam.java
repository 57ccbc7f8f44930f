package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Retrieves a forgotten password: the number (plain or sealed) with the code sent to it, or the
 * account's email, and the policies agreed to.
 */
public class ForgetPasswordParam extends BaseSensitiveParam implements Serializable {

    private String code;
    @SerializedName("code_type")
    private int codeType;
    private String email;
    private String cell;
    @SerializedName("cell_encrypted")
    private String cellEncrypted;
    private String name;
    @SerializedName("last_name")
    private String lastName;
    private String ticket;
    @SerializedName("id_no")
    private String idNum;
    @SerializedName("id_no_encrypted")
    private String idNoEncrypted;
    @SerializedName("password_encrypt")
    private int passwordEncrypt;
    @SerializedName("new_password")
    private String newPassword;
    @SerializedName("policy_name_list")
    private JsonArray policyNameList;

    public ForgetPasswordParam(Context context, int scene) {
        super(context, scene);
    }

    public ForgetPasswordParam setCode(String code) {
        this.code = code;
        return this;
    }

    public ForgetPasswordParam setCodeType(int codeType) {
        this.codeType = codeType;
        return this;
    }

    public ForgetPasswordParam setEmail(String email) {
        this.email = email;
        return this;
    }

    public ForgetPasswordParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public ForgetPasswordParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }

    public ForgetPasswordParam setPolicyNameList(JsonArray policyNameList) {
        this.policyNameList = policyNameList;
        return this;
    }

    public ForgetPasswordParam setName(String name) {
        this.name = name;
        return this;
    }

    public ForgetPasswordParam setLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    public ForgetPasswordParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }

    public ForgetPasswordParam setIdNum(String idNum) {
        this.idNum = idNum;
        return this;
    }

    public ForgetPasswordParam setIdNoEncrypted(String idNoEncrypted) {
        this.idNoEncrypted = idNoEncrypted;
        return this;
    }

    /** How the new password is sealed: 1 RSA/PKCS#1, 4 RSA/OAEP; 0 sent in the clear. */
    public ForgetPasswordParam setPasswordEncrypt(int passwordEncrypt) {
        this.passwordEncrypt = passwordEncrypt;
        return this;
    }

    public ForgetPasswordParam setNewPassword(String newPassword) {
        this.newPassword = newPassword;
        return this;
    }
}
