package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The service's answer to sending a code: how it was sent (0 by SMS), the prompt to show with it
 * and whether the code can also come by a voice call.
 */
public class CodeMtResponse extends BaseResponse implements Serializable {
    public int code_type;
    public String prompt;
    @SerializedName("voice_support")
    public boolean voiceSupport;
}
