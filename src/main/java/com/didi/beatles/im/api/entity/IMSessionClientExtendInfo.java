package com.didi.beatles.im.api.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** What the client keeps of a session for itself: whether the tip to add common words was put in. */
public class IMSessionClientExtendInfo implements Serializable {

    @SerializedName("insert_add_common_word_guide")
    public boolean isInsertAddCommonWordGuideMsg;
}
