/*
 * Describes a REST request by its URL and the class T that execute returns.
 */
package com.didi.bike.services.http;

public interface RequestService<T> {
    String getUrl();

    Class<T> getResponseClass();    // response type
}
