package com.didichuxing.mlcp.drtc.consts;

import android.net.Uri;

import com.didichuxing.mlcp.drtc.models.DRTCVOIPModel;

/**
 * The SDK's settings for the call it is set up for: the app, the call, the signalling server the
 * page named, the relay (TURN) server and its credentials.
 */
public class SDKConsts {
    private static final SDKConsts CONFIG = new SDKConsts();

    /** The websocket sub-protocol the signalling server speaks. */
    public String webSocketProtocol = "janus-protocol";
    public String appId;
    public String callId;
    /** The signalling server's address, with the app, call, token and country in its query. */
    public String serverHost;
    public String relayServer;
    public String turnUsername;
    public String turnPassword;

    public static SDKConsts SDK_Config() {
        return CONFIG;
    }

    /**
     * Takes the call the page handed in. The relay runs on the signalling server's host; its
     * credentials are the call's id and token (the page's model carries no others).
     */
    public synchronized void setup(String appId, DRTCVOIPModel model) {
        this.appId = appId;
        this.callId = model.getSessionId();
        this.serverHost = model.getDomain() == null ? null : model.getFullSvrString(appId);
        this.relayServer = model.getDomain() == null ? null : Uri.parse(model.getDomain()).getHost();
        this.turnUsername = model.getSessionId();
        this.turnPassword = model.getToken();
    }

    public synchronized void clear() {
        appId = callId = serverHost = relayServer = turnUsername = turnPassword = null;
    }

    /** The first part of a plugin handle's opaque id: the app. */
    public String getPrefixTag() {
        return appId;
    }

    /** The second part of a plugin handle's opaque id: the call. */
    public String getSuffixTag() {
        return callId;
    }
}
