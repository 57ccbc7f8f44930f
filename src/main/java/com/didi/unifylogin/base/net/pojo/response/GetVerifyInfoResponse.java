/*
 * Gson-mapped server reply for an extra verification step: heading texts, a list of verification
 * entries each carrying follow-up screen texts and a help link, a flag telling whether
 * verification can be skipped, and a session id.
 */
package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 额外的验证
 */
public class GetVerifyInfoResponse extends BaseResponse implements Serializable {
    @SerializedName("mfa_title")
    public String title;
    @SerializedName("mfa_sub_title")
    public String subTitle;
    @SerializedName("verify_comment")
    public List<VerifyCommentBean> list;
    @SerializedName("dont_need_verify")
    public boolean notNeedVerify = false;
    /**
     * No annotation, so the JSON key must match the field name exactly as written.
     */
    public String verify_session_id;


    public static class VerifyCommentBean implements Serializable {
        @SerializedName("type")
        public int type;
        @SerializedName("content")
        public String content;

        @SerializedName("next_title")
        public String nextTitle;
        @SerializedName("next_sub_title")
        public String nextSubTitle;
        @SerializedName("next_help_text")
        public String nextHelpText;
        @SerializedName("next_help_link")
        public String nextHelpLink;
    }

}
