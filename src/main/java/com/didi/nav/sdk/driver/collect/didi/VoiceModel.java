/*
 * Gson data holder for one voice-prompt record, shared by spoken prompts and lost voices.
 * buildTtsVoiceJson fills sub_target_kind and sets played to 1. buildLostVoiceJson fills
 * missedTtsInfo instead and sets played to 0. Both set path_id from AmapTrack.trackExtra and
 * route_id from the caller, and both kinds are written as status-5 lines.
 */
package com.didi.nav.sdk.driver.collect.didi;

import com.google.gson.annotations.SerializedName;

public class VoiceModel {
    @SerializedName("distance_kind")
    private int distance_kind;

    /**
     * The key keeps the capital K in event_Kind, unlike the other snake_case keys. Changing the
     * annotation changes the output key.
     */
    @SerializedName("event_Kind")
    private int event_Kind;

    @SerializedName("event_index")
    private int event_index;

    /**
     * The key is camelCase, unlike the others. It stays null, and is therefore omitted by Gson, in
     * spoken-prompt records.
     */
    @SerializedName("missedTtsInfo")
    private String missedTtsInfo;

    @SerializedName("path_id")
    private String path_id;

    @SerializedName("play_tts_string")
    private String play_tts_string;

    /**
     * 1 for a prompt that was spoken and 0 for a lost one. This is the only field that
     * distinguishes the two kinds within a status-5 line.
     */
    @SerializedName("played")
    private int played;

    @SerializedName("route_id")
    private String route_id;

    /**
     * Left at 0 in lost-voice records, which have no sub-target kind to copy.
     */
    @SerializedName("sub_target_kind")
    private int sub_target_kind;

    public int getDistanceKind() {
        return distance_kind;
    }

    public int getEventKind() {
        return event_Kind;
    }

    public int getEventIndex() {
        return event_index;
    }

    public String getMissedTtsInfo() {
        return missedTtsInfo;
    }

    public String getPathId() {
        return path_id;
    }

    public String getPlayTtsString() {
        return play_tts_string;
    }

    public int getPlayed() {
        return played;
    }

    public String getRouteId() {
        return route_id;
    }

    public int getSubTargetKind() {
        return sub_target_kind;
    }

    public void setDistanceKind(int distance_kind) {
        this.distance_kind = distance_kind;
    }

    public void setEventKind(int event_Kind) {
        this.event_Kind = event_Kind;
    }

    public void setEventIndex(int event_index) {
        this.event_index = event_index;
    }

    public void setMissedTtsInfo(String missedTtsInfo) {
        this.missedTtsInfo = missedTtsInfo;
    }

    public void setPathId(String path_id) {
        this.path_id = path_id;
    }

    public void setPlayTtsString(String play_tts_string) {
        this.play_tts_string = play_tts_string;
    }

    public void setPlayed(int played) {
        this.played = played;
    }

    public void setRouteId(String route_id) {
        this.route_id = route_id;
    }

    public void setSubTargetKind(int sub_target_kind) {
        this.sub_target_kind = sub_target_kind;
    }
}
