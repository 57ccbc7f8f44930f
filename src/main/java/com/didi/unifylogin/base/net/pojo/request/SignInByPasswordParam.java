package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Signs in with the number (plain or sealed) and its password, plain or sealed as the encrypt
 * type says (1 RSA, 4 the upgraded one); with a request token when replays are refused.
 */
public class SignInByPasswordParam extends BaseSensitiveParam implements Serializable {

    private String cell;
    @SerializedName("cell_encrypted")
    private String cellEncrypted;
    private String password;
    @SerializedName("password_encrypt")
    private int passwordEncrypt;
    @SerializedName("request_token")
    private String requestToken;
    @SerializedName("policy_name_list")
    private JsonArray policyNameList;

    public SignInByPasswordParam(Context context, int scene) {
        super(context, scene);
    }

    public SignInByPasswordParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public SignInByPasswordParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }

    public SignInByPasswordParam setPassword(String password) {
        this.password = password;
        return this;
    }

    public SignInByPasswordParam setPasswordEncrypt(int passwordEncrypt) {
        this.passwordEncrypt = passwordEncrypt;
        return this;
    }

    public SignInByPasswordParam setRequestToken(String requestToken) {
        this.requestToken = requestToken;
        return this;
    }

    public SignInByPasswordParam setPolicyNameList(JsonArray policyNameList) {
        this.policyNameList = policyNameList;
        return this;
    }
}
