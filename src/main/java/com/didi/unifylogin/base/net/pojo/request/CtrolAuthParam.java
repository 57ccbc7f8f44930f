/*
 * Request body holding method, id token, ticket, operator and auth channel for an auth call, plus
 * a device value filled at construction. Each setter returns this, so calls chain, for example new
 * CtrolAuthParam(ctx, id).setMethod(m).setTicket(t).
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.didi.unifylogin.base.utils.LoginDeviceUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CtrolAuthParam extends BaseParam implements Serializable {

    private String method;

    /**
     * Serialized by Gson as id_token, as authChannel is as auth_channel; the other fields keep
     * their Java names as keys.
     */
    @SerializedName("id_token")
    private String idToken;

    private String ticket;

    private String operator;

    private String ddfp;

    @SerializedName("auth_channel")
    private String authChannel;
    
    public CtrolAuthParam(Context context, int appId) {
        super(context, appId);
        // ddfp has neither getter nor setter, so the value from LoginDeviceUtil.getIMEI() taken
        // here is the only one it holds.
        ddfp = LoginDeviceUtil.getIMEI();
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

    public CtrolAuthParam setAuthChannel(String authChannel) {
        this.authChannel = authChannel;
        return this;
    }

    public CtrolAuthParam setIdToken(String idToken) {
        this.idToken = idToken;
        return this;
    }

    public CtrolAuthParam setMethod(String method) {
        this.method = method;
        return this;
    }

    public CtrolAuthParam setOperator(String operator) {
        this.operator = operator;
        return this;
    }

    public CtrolAuthParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }
}
