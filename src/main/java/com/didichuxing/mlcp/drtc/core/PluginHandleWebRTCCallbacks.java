package com.didichuxing.mlcp.drtc.core;

import com.didichuxing.mlcp.drtc.interfaces.sfu.IPluginHandleWebRTCCallbacks;
import com.didichuxing.mlcp.drtc.models.DrtcMediaConstraints;

import org.json.JSONObject;

/** A remote jsep handed to a plugin handle (constraints may be null: the handle's own stand). */
public class PluginHandleWebRTCCallbacks implements IPluginHandleWebRTCCallbacks {
    private final DrtcMediaConstraints constraints;
    private final JSONObject jsep;
    private final boolean createOffer;

    public PluginHandleWebRTCCallbacks(DrtcMediaConstraints constraints, JSONObject jsep, boolean createOffer) {
        this.constraints = constraints;
        this.jsep = jsep;
        this.createOffer = createOffer;
    }

    @Override
    public DrtcMediaConstraints getMediaConstraints() {
        return constraints;
    }

    @Override
    public Boolean shouldCreateOffer() {
        return createOffer;
    }

    @Override
    public JSONObject getJsep() {
        return jsep;
    }

    @Override
    public void onSdp(JSONObject jsep, boolean isSentAlready) {
    }

    @Override
    public void onWebRtcError(String errorReason) {
        onError(errorReason);
    }
}
