package com.didi.sdk.fastframe.entity;

import java.io.Serializable;

/**
 * The common head of a server answer: errno 0 is success, otherwise errmsg says why.
 */
public class RpcBase implements Serializable {

    public int errno;
    public String errmsg;
}
