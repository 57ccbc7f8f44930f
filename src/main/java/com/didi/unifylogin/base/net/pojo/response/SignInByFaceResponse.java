package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The answer to a sign-in by face; when the face check is still to run, its session and access
 * token.
 */
public class SignInByFaceResponse extends BaseLoginSuccessResponse implements Serializable {
    @SerializedName("access_token")
    public String accessToken;
}
