/*
 * Gson-mapped reply carrying a single request token read from the request_token key.
 */
package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

public class RequestTokenResponse extends BaseResponse {

    @SerializedName("request_token")
    public String requestToken;
}
