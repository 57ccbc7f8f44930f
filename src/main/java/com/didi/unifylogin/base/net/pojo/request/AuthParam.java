package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.didi.unifylogin.api.LoginCountryEnum;
import com.didi.unifylogin.onekey.OneKeyLoginHelper;
import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Signs in with a third-party channel's token (signByAuth): the channel, its id token, the role
 * chosen (-1 before one is) with the service's session of that choice, and the policies agreed to.
 */
public class AuthParam extends BaseParam implements Serializable {

    @SerializedName("auth_channel")
    private String authChannel;
    @SerializedName("id_token")
    private String idToken;
    @SerializedName("role")
    private int authRole = -1;
    @SerializedName("session_id")
    private String sessionId;
    @SerializedName("policy_name_list")
    private JsonArray policyNameList;

    public AuthParam(Context context, int scene) {
        super(context, scene);
    }

    public AuthParam setAuthChannel(String authChannel) {
        this.authChannel = authChannel;
        return this;
    }

    public AuthParam setIdToken(String idToken) {
        this.idToken = idToken;
        return this;
    }

    public AuthParam setRole(int role) {
        this.authRole = role;
        return this;
    }

    public AuthParam setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public AuthParam setPolicyNameList(JsonArray policyNameList) {
        this.policyNameList = policyNameList;
        return this;
    }

    /**
     * A one-key channel signs in the SIM's number, which is a mainland China number, so the
     * request names China as the country; other channels keep the country in use.
     */
    public AuthParam resetCountryInfo(String channel) {
        if (OneKeyLoginHelper.isOneKey(channel)) {
            countryId = LoginCountryEnum.CHAIN.getCountryId();
        }
        return this;
    }
}
