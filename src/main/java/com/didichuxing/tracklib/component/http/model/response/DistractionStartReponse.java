package com.didichuxing.tracklib.component.http.model.response;

import androidx.annotation.Keep;

/**
 * The gateway's reply data to a distraction start; ApiServer hands it to the caller's listener.
 */
@Keep
public class DistractionStartReponse {
}
