/*
 * Serializable pair of a duration and a code, with the code stored in the field named success.
 */
package com.didi.raven.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class RavenTimeRequestModel implements Serializable {

    private long duration;

    private int success;

    public RavenTimeRequestModel(long duration, int code) {
        this.duration = duration;
        this.success = code;
    }

}
