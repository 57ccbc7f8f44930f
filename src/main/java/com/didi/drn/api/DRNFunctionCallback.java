/*
 * Callback passed to DRNFunction.handle that receives a JSON result.
 */
package com.didi.drn.api;

import org.json.JSONObject;

public interface DRNFunctionCallback {
    void onResult(JSONObject result);
}
