/*
 * Receives the outcome of component initialisation: the server response, or a failure code with
 * JSON data.
 */
package com.didi.greatwall.frame.manager;

import com.didi.greatwall.frame.http.ComponentInitResponse;

import org.json.JSONObject;

public interface InitListener {

    void onSuccess4(ComponentInitResponse response);

    void onFail(int code, JSONObject data);
}
