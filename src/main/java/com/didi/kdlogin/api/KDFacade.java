package com.didi.kdlogin.api;

import android.content.Context;

import com.didi.unifylogin.api.OneLoginFacade;

/**
 * The designated-driving login: the passenger id of the user who is logged in.
 */
public class KDFacade {

    private static final KDFacade INSTANCE = new KDFacade();

    public static KDFacade getInstance() {
        return INSTANCE;
    }

    private KDFacade() {
    }

    /**
     * The logged-in user's id, or "" when nobody is logged in.
     */
    public String getPid(Context context) {
        String uid = OneLoginFacade.getStore().isLoginNow() ? OneLoginFacade.getStore().getUid() : null;
        return uid == null ? "" : uid;
    }
}
