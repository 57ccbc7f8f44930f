package com.didichuxing.foundation.net.http;

/**
 * One HTTP header: name and value.
 */
public interface HttpHeader {

    String getName();

    String getValue();
}
