/*
 * Response holder with an error number and an error message.
 */
package com.didi.sdk.safety.onealarm.record;

public class RecordAuthResponse {
    public int errno;
    public String errmsg;
}
