package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Asks the service, after a sign-in, which pages the new session still has to fill (the user's
 * type and the sign-in's ticket tell it).
 */
public class LoginActionParam extends BaseParam implements Serializable {

    private int usertype;
    @SerializedName("ticket")
    private String ticket;

    public LoginActionParam(Context context, int scene) {
        super(context, scene);
    }

    public LoginActionParam setUsertype(int usertype) {
        this.usertype = usertype;
        return this;
    }

    public LoginActionParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }
}
