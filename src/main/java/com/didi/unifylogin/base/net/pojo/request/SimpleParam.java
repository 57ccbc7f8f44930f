package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import java.io.Serializable;

/**
 * A request about the signed-in user that carries only the session's ticket.
 */
public class SimpleParam extends BaseParam implements Serializable {

    private String ticket;

    public SimpleParam(Context context, int scene) {
        super(context, scene);
    }

    public SimpleParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }
}
