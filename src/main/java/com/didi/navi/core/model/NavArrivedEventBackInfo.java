package com.didi.navi.core.model;

import com.didi.map.outer.model.LatLng;

/**
 * What guidance reports when the car reaches a pass point or the destination: the route, the
 * number of the point reached, where the car was (raw and matched to the road) and where the
 * point is, how the arrival was detected (callBackType), and the arrival's voice: the texts to
 * speak and the recorded prompt (mp3 data with its offset, length and modify mode).
 */
public class NavArrivedEventBackInfo {
    private String routeId;
    private int destNo;
    private LatLng originalPoint;
    private LatLng matchedPoint;
    private LatLng destPoint;
    private int callBackType;
    private byte[] mp3Data;
    private long voiceDataOff;
    private long voiceDataLen;
    private int modifyMode;
    private String arriveDestionTts;
    private String onTimeArriveTts;

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public int getDestNo() {
        return destNo;
    }

    public void setDestNo(int destNo) {
        this.destNo = destNo;
    }

    public LatLng getOriginalPoint() {
        return originalPoint;
    }

    public void setOriginalPoint(LatLng originalPoint) {
        this.originalPoint = originalPoint;
    }

    public LatLng getMatchedPoint() {
        return matchedPoint;
    }

    public void setMatchedPoint(LatLng matchedPoint) {
        this.matchedPoint = matchedPoint;
    }

    public LatLng getDestPoint() {
        return destPoint;
    }

    public void setDestPoint(LatLng destPoint) {
        this.destPoint = destPoint;
    }

    public int getCallBackType() {
        return callBackType;
    }

    public void setCallBackType(int callBackType) {
        this.callBackType = callBackType;
    }

    public byte[] getMp3Data() {
        return mp3Data;
    }

    public void setMp3Data(byte[] mp3Data) {
        this.mp3Data = mp3Data;
    }

    public long getVoiceDataOff() {
        return voiceDataOff;
    }

    public void setVoiceDataOff(long voiceDataOff) {
        this.voiceDataOff = voiceDataOff;
    }

    public long getVoiceDataLen() {
        return voiceDataLen;
    }

    public void setVoiceDataLen(long voiceDataLen) {
        this.voiceDataLen = voiceDataLen;
    }

    public int getModifyMode() {
        return modifyMode;
    }

    public void setModifyMode(int modifyMode) {
        this.modifyMode = modifyMode;
    }

    public String getArriveDestionTts() {
        return arriveDestionTts;
    }

    public void setArriveDestionTts(String arriveDestionTts) {
        this.arriveDestionTts = arriveDestionTts;
    }

    public String getOnTimeArriveTts() {
        return onTimeArriveTts;
    }

    public void setOnTimeArriveTts(String onTimeArriveTts) {
        this.onTimeArriveTts = onTimeArriveTts;
    }

    @Override
    public String toString() {
        return "NavArrivedEventBackInfo{routeId=" + routeId + ", destNo=" + destNo + ", originalPoint=" + originalPoint
                + ", matchedPoint=" + matchedPoint + ", destPoint=" + destPoint + ", callBackType=" + callBackType
                + ", mp3Data=" + (mp3Data == null ? 0 : mp3Data.length) + " bytes, modifyMode=" + modifyMode
                + ", arriveDestionTts=" + arriveDestionTts + ", onTimeArriveTts=" + onTimeArriveTts + "}";
    }
}
