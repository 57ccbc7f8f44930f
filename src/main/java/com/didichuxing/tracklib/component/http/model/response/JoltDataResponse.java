package com.didichuxing.tracklib.component.http.model.response;

import androidx.annotation.Keep;

/**
 * The gateway's reply data to the bump data query; ApiServer hands it to the caller's listener.
 */
@Keep
public class JoltDataResponse {
}
