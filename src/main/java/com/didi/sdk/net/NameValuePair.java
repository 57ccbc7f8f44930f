package com.didi.sdk.net;

/**
 * One name and its value, as in a query string or a form body.
 */
public interface NameValuePair {

    String getName();

    String getValue();
}
