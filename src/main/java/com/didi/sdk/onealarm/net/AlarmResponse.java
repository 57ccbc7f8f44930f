/*
 * Serializable reply with an error number, an error message and a hint.
 */
package com.didi.sdk.onealarm.net;

import java.io.Serializable;

public class AlarmResponse implements Serializable {
    public int errno;
    public String errmsg;
    public String hint;
}
