package com.privinex.chat;

import com.privinex.sdk.callback.Callback;

import org.json.JSONObject;

/**
 * Stand-in for the chat SDK's account service, a client of the customer-service server, which
 * can't be had here: every registration fails as a network error (code 2), as it would offline.
 */
public final class AccountManager {
    /** The SDK's code for a request that could not reach the server. */
    public static final int ERROR_NETWORK = 2;
    private static final AccountManager INSTANCE = new AccountManager();

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public void register(JSONObject params, Callback callback) {
        callback.onError(ERROR_NETWORK, "no chat server here to register " + params.optString("username"));
    }
}
