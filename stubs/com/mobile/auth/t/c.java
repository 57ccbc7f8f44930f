package com.mobile.auth.t;

import com.mobile.auth.gatewayauth.manager.a_2;
import com.mobile.auth.r.d_2;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * Part of the stand-in for the carrier phone-number auth SDK (see PhoneNumberAuthHelper): one
 * request to the SDK's own sign-in server at a url, run by the request queue. That server can't be
 * had, so the request fails as an unreachable server does.
 */
public class c implements Callable<com.mobile.auth.a0.c> {
    private final String url;
    private final a_2.f_2 requestInfo;

    public c(d_2 authInfo, String url, a_2.f_2 requestInfo, long timeOut) {
        this.url = url;
        this.requestInfo = requestInfo;
    }

    @Override
    public com.mobile.auth.a0.c call() throws IOException {
        throw new IOException("the auth server can't be had here: " + url + " (request " + requestInfo.a() + ")");
    }
}
