/*
 * Carries the outcome of an SDK call as a code, a message and a map of extra data; the constructor
 * sets all three and each setter replaces one.
 */
package com.didi.didipay.pay.model;

import com.didi.didipay.pay.model.pay.DDPSDKCode;

import java.util.HashMap;

public class DidipayStatusModel {

    public DDPSDKCode code;

    public String message;

    /**
     * Held by reference: getData returns this same map, so changes a caller makes to it show here.
     */
    public HashMap<String, Object> data;

    public DidipayStatusModel(DDPSDKCode code, String message, HashMap<String, Object> data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public DDPSDKCode getCode() {
        return code;
    }

    public HashMap<String, Object> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(DDPSDKCode code) {
        this.code = code;
    }

    public void setData(HashMap<String, Object> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
