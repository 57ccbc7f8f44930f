package com.didi.speechsynthesizer.net;

import android.content.Context;

import com.didi.speechsynthesizer.config.SpeechConstants;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

/**
 * The HTTP client of the stats upload, with the synthesizer's connect and read timeouts; it is
 * made per upload and shut down after it.
 */
public class StatsHttpClient extends DefaultHttpClient {

    public StatsHttpClient(Context context) {
        getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, SpeechConstants.DEFAULT_CONNECTION_TIMEOUT);
        getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, SpeechConstants.DEFAULT_SO_TIMEOUT);
    }

    public void shutdown() {
        getConnectionManager().shutdown();
    }
}
