package com.didi.security.uuid;

/**
 * Callback exposing two separate boolean state queries, isEnabled and isDisabled.
 */
public interface ApolloCallBack {

    boolean isEnabled();

    boolean isDisabled();
}
