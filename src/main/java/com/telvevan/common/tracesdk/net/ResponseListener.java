/*
 * Callback for a response string and, separately, its status code.
 */
package com.telvevan.common.tracesdk.net;

public interface ResponseListener {
    void onResponse(String response);

    void onStatusCode(int statusCode);
}
