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
}
