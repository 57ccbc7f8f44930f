/*
 * Error labels whose strings match the three error keys at the end of DidipayIntentExtraParams.
 */
package com.didi.didipay.pay.constant;

public class DidipayRavenKey {

    public static final String NETWORK_ERROR_KEY = "networkError";
    public static final String REQUEST_ERROR_KEY = "requestError";
    public static final String RPC_INIT_ERROR_KEY = "rpcServiceInitError";

}
