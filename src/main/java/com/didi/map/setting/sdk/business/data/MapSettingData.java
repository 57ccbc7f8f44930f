package com.didi.map.setting.sdk.business.data;

import java.io.Serializable;

/**
 * The driver's map settings as stored on the phone (Java serialization) and on the server:
 * navigation app, auto navigation, night mode, view direction, traffic, voice and the rest.
 */
public class MapSettingData implements Serializable {

    private static final long serialVersionUID = 1L;

    /** "local" or the package of the navigation app chosen; empty when none. */
    public String naviType = "";
    public boolean autoNav;
    public boolean tripAutoNav;
    public int nightMode;
    public int viewModel;
    public boolean traffic;
    public boolean dstGuideLine;
    public boolean broadCast;
    public boolean lightColumn;
    public boolean mjoNavi;
    public boolean voiceAssist;
    public boolean exploreWay;
    public int pathPreference;
    public int audioFocusStyle;
    public boolean isPlayTtsWhenCall;
    public boolean recordLocation;
    public int screenOrientation;
    public long confVersion;
    /** Whether these values reached the server since they last changed. */
    public boolean isUploadSuccess;

    /** Takes the server's version of these values, and whether they reached it. */
    public void updateConfVersion(long confVersion, boolean isUploadSuccess) {
        this.confVersion = confVersion;
        this.isUploadSuccess = isUploadSuccess;
    }

    /** Takes every value of other. */
    public void updateData(MapSettingData other) {
        if (other == null || other == this) {
            return;
        }
        naviType = other.naviType;
        autoNav = other.autoNav;
        tripAutoNav = other.tripAutoNav;
        nightMode = other.nightMode;
        viewModel = other.viewModel;
        traffic = other.traffic;
        dstGuideLine = other.dstGuideLine;
        broadCast = other.broadCast;
        lightColumn = other.lightColumn;
        mjoNavi = other.mjoNavi;
        voiceAssist = other.voiceAssist;
        exploreWay = other.exploreWay;
        pathPreference = other.pathPreference;
        audioFocusStyle = other.audioFocusStyle;
        isPlayTtsWhenCall = other.isPlayTtsWhenCall;
        recordLocation = other.recordLocation;
        screenOrientation = other.screenOrientation;
        confVersion = other.confVersion;
        isUploadSuccess = other.isUploadSuccess;
    }
}
