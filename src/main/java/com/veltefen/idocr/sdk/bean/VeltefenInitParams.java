package com.veltefen.idocr.sdk.bean;

import android.content.Context;

/**
 * What the eID reader is set up with: the app's key at the reading service, the service's host,
 * the port the card is read through and the port the result is reported to.
 */
public class VeltefenInitParams {
    public final Context context;
    public final String key;
    public final String gatewayUrl;
    public final int port;
    public final int secondaryPort;

    public VeltefenInitParams(Context context, String key, String gatewayUrl, int port, int secondaryPort) {
        this.context = context;
        this.key = key;
        this.gatewayUrl = gatewayUrl;
        this.port = port;
        this.secondaryPort = secondaryPort;
    }

    public Context getContext() {
        return context;
    }

    public String getKey() {
        return key;
    }

    public String getGatewayUrl() {
        return gatewayUrl;
    }

    public int getPort() {
        return port;
    }

    public int getSecondaryPort() {
        return secondaryPort;
    }
}
