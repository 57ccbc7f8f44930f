/*
 * A DefaultHttpClient preconfigured with the library's connection and socket timeouts, an
 * 8192-byte socket buffer, an optional user agent and no expect-continue handshake. Each instance
 * must be released with shutdownClient, which shuts the connection manager down once. A client
 * finalized without that release logs the exception created at construction.
 */
package com.didi.speechsynthesizer.request;

import android.content.Context;
import android.text.TextUtils;

import com.didi.speechsynthesizer.config.SpeechConstants;
import com.didi.speechsynthesizer.publicutility.SpeechLogger;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class ProxyHttpClient extends DefaultHttpClient {
    /**
     * Doubles as the "not yet shut down" marker: it is non-null until shutdownClient runs and then
     * set to null.
     */
    public RuntimeException creationTrace = new IllegalStateException("ProxyHttpClient created and never closed");

    public ProxyHttpClient(Context context, String userAgentStr, ProxyHelper proxyHelper) {
        getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, SpeechConstants.DEFAULT_CONNECTION_TIMEOUT);
        getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, SpeechConstants.DEFAULT_SO_TIMEOUT);
        HttpConnectionParams.setSocketBufferSize(getParams(), 8192);
        // A null or empty user agent leaves the client's default user agent in place.
        if(!TextUtils.isEmpty(userAgentStr)) {
            HttpProtocolParams.setUserAgent(getParams(), userAgentStr);
        }
    }

    public ProxyHttpClient(Context context, ProxyHelper proxyHelper) {
        this(context, null, proxyHelper);
    }

    public ProxyHttpClient(Context context) {
        this(context, null, null);
    }
    /**
     * A ProxyHttpClient needs to be shut down, else it leaks connections and
     * threads.
     * @see DefaultHttpClient#getConnectionManager()
     * @see org.apache.http.conn.ClientConnectionManager#shutdown()
     */
    public void shutdownClient() {
        // Clearing the marker makes repeat calls do nothing and tells finalize that no leak
        // occurred.
        if (creationTrace != null) {
            getConnectionManager().shutdown();
            creationTrace = null;
        }
    }

    @Override
    public HttpParams createHttpParams() {
        // Disable the expect-continue handshake.
        HttpParams params = super.createHttpParams();
        HttpProtocolParams.setUseExpectContinue(params, false);
        return params;
    }

    /** LOGS the creationTrace if leak was found **/
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // This only logs; it does not shut the connection manager down.
        if (creationTrace != null) {
            SpeechLogger.logE("Leak found" + creationTrace.toString());
        }
    }
}
