/*
 * Request body with the same method, id token, ticket, operator and auth channel fields as
 * CtrolAuthParam but no device value, filled through chained setters that each return this.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetAuthListParam extends BaseParam implements Serializable {

    private String method;

    /**
     * Written as id_token, and authChannel as auth_channel; the other fields keep their Java
     * names.
     */
    @SerializedName("id_token")
    private String idToken;

    private String ticket;

    private String operator;

    @SerializedName("auth_channel")
    private String authChannel;

    /**
     * Sets nothing beyond BaseParam, so every field here stays null until its setter runs.
     */
    public GetAuthListParam(Context context, int appId) {
        super(context, appId);
    }

    public String getAuthChannel() {
        return authChannel;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getMethod() {
        return method;
    }

    public String getOperator() {
        return operator;
    }

    public String getTicket() {
        return ticket;
    }

    public GetAuthListParam setAuthChannel(String authChannel) {
        this.authChannel = authChannel;
        return this;
    }

    public GetAuthListParam setIdToken(String idToken) {
        this.idToken = idToken;
        return this;
    }

    public GetAuthListParam setMethod(String method) {
        this.method = method;
        return this;
    }

    public GetAuthListParam setOperator(String operator) {
        this.operator = operator;
        return this;
    }

    public GetAuthListParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }

}
