package com.didi.unifylogin.base.net.pojo.response;

import com.didi.unifylogin.base.net.pojo.entity.PromptPageData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The service's answer to a number change: when it asks for more, the face check's session
 * (session id, access token, business code), the page to show (prompt) or the text to ask with.
 */
public class SetCellResponse extends BaseResponse implements Serializable {
    public String sessionId;
    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("biz_code")
    public int bizCode;
    public String text;
    public PromptPageData prompt;
}
