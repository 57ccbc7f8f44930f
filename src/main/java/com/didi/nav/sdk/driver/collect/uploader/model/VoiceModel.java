/*
 * Holds a play_tts_string text together with a path_id and two int positions, link_index and
 * segment_index, as a Gson-mapped record. Nothing is validated, so null text and indexes outside
 * the route pass through as given.
 */
package com.didi.nav.sdk.driver.collect.uploader.model;

import com.google.gson.annotations.SerializedName;

public class VoiceModel {

    /**
     * Because an int defaults to zero, a missing key cannot be told apart from a real index of
     * zero.
     */
    @SerializedName("link_index")
    private int linkIndex;
    @SerializedName("path_id")
    private String pathId;
    @SerializedName("play_tts_string")
    private String playTtsString;

    @SerializedName("segment_index")
    private int segmentIndex;



    public int getLinkIndex() {
        return linkIndex;
    }

    public String getPathId() {
        return pathId;
    }

    public String getPlayTtsString() {
        return playTtsString;
    }

    public int getSegmentIndex() {
        return segmentIndex;
    }

    public void setLinkIndex(int linkIndex) {
        this.linkIndex = linkIndex;
    }

    public void setPathId(String pathId) {
        this.pathId = pathId;
    }

    public void setPlayTtsString(String playTtsString) {
        this.playTtsString = playTtsString;
    }

    public void setSegmentIndex(int segmentIndex) {
        this.segmentIndex = segmentIndex;
    }
}
