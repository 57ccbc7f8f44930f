/*
 * Holds one pushed JSON payload; fields absent from it stay zero or null.
 */
package com.didi.hummerx.internal.tcp;

import java.io.Serializable;

public class SocketData implements Serializable {
    public int kt;
    public long cmd;
    public long idx;
    public String msg;
}
