package com.didi.beatles.im.api.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A request to the IM server: its command and sub-command, beside the body each request adds. */
public class IMBaseRequest implements Serializable {

    @SerializedName("cmd")
    public int cmd;

    @SerializedName("sub_cmd")
    public int sub_cmd;

    public IMBaseRequest(int cmd) {
        this.cmd = cmd;
    }

    public IMBaseRequest(int cmd, int subCmd) {
        this.cmd = cmd;
        this.sub_cmd = subCmd;
    }
}
