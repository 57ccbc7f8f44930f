/*
 * Response model holding a single OBD MAC id string.
 */
package com.didichuxing.tracklib.component.http.model.response;

import androidx.annotation.Keep;

@Keep
public class OBDCodeResponse {
    public String obdMacId;
}
