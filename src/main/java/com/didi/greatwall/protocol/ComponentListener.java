/*
 * Completion callback: onFinish receives one of the STATUS codes, 0 through 4, together with a
 * JSON result.
 */
package com.didi.greatwall.protocol;

import org.json.JSONObject;

public interface ComponentListener {

    int STATUS_NONE = 0;
    int STATUS_SUCCESS = 1;
    int STATUS_FAILURE = 2;
    int STATUS_TIMEOUT = 3;
    int STATUS_CANCEL = 4;

    void onFinish(int status, JSONObject result);
}
