package com.didichuxing.diface.utils.http;

import java.io.Serializable;

/**
 * Base of the face server's replies: the gateway's apiCode/apiMsg (200 when the call got
 * through); each reply adds its business data.
 */
public class BaseResult implements Serializable {
    public int apiCode;
    public String apiMsg;
}
