package com.didichuxing.carface.http.data;

import java.io.Serializable;

/**
 * The server's verdict on an uploaded car face shot: a code below 100 (0 passed), which ends the
 * check as {@link com.didichuxing.carface.DiCarFaceResult}.
 */
public class VerifyResult implements Serializable {
    public int code;
}
