package com.didi.greatwall.frame.http.data;

import java.io.Serializable;

/**
 * The gateway's answer with the parameters of a flow's car face check: the business it runs
 * under (a number, sent as text) and the OneSDK session id it runs with.
 */
public class ParamResult implements Serializable {

    public String carBizCode;
    public String oneId;
}
