/*
 * Response model holding a type code and a confidence value; toString prints both for logging.
 */
package com.didichuxing.tracklib.component.http.model.response;

import androidx.annotation.Keep;

@Keep
public class SensorUploadResponse {

    @Keep
    public int type;
    @Keep
    public float confidence;

    @Override
    public String toString() {
        return "Type: " + type + " confidence: " + confidence;
    }
}
