/*
 * Wraps one RavenRequestModel in a private field named api, with no accessors.
 */
package com.didi.raven.model;

import androidx.annotation.Keep;

@Keep
public class RavenRequestExtInfo {

    private RavenRequestModel api;

    public RavenRequestExtInfo(RavenRequestModel model) {
        this.api = model;
    }

}
