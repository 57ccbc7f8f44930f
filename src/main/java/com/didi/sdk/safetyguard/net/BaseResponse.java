/*
 * Common envelope for server responses: an error number, an error message and a serializable
 * payload typed by each subclass.
 */
package com.didi.sdk.safetyguard.net;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.Serializable;

@SuppressFBWarnings("UwF")
public abstract class BaseResponse<D extends Serializable> implements Serializable {
    public int errno;
    public String errmsg;
    public D data;
}
