package com.didi.didipay.pay.net.response;

import org.json.JSONObject;

/**
 * The password gateway's answer (verify, control info, key, face auth): errno 0 when the call
 * passed, errmsg otherwise, and the answer's "data" object.
 */
public class DidipayVerifyBaseResponse {
    public int errno;
    public String errmsg;
    public JSONObject data;

    public boolean isSuccess() {
        return errno == 0;
    }
}
