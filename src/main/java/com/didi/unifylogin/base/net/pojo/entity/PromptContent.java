package com.didi.unifylogin.base.net.pojo.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One point of a prompt page: its tag and its message, or several message lines; type 1 marks a
 * warning.
 */
public class PromptContent implements Serializable {

    private int type;

    private String tag;

    private String msg;

    @SerializedName("msg_list")
    private List<String> msgList;

    public int getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }

    public String getMsg() {
        return msg;
    }

    public List<String> getMsgList() {
        return msgList;
    }
}
