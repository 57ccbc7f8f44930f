package com.mobile.auth.gatewayauth.network;

import android.content.Context;
import android.net.Network;

/**
 * Part of the stand-in for the carrier phone-number auth SDK (see PhoneNumberAuthHelper): the
 * carrier gateways' requests over the mobile network. The gateways can't be had here, so no request
 * gets an answer: each gives null, as a request that the gateway does not answer.
 */
public final class RequestUtil {
    private RequestUtil() {
    }

    /** China Mobile's number request for an app id, sent over the given (cellular) network. */
    public static String getCmOpeatorMsg(Context context, String appId, Network network) {
        return null;
    }
}
