package com.didi.navi.outer.navigation;

/**
 * One spoken guidance text as the navigation engine hands it to its OnNavigationTtsListener: the
 * words, the kind of prompt (type; 8 is a dynamic-route bubble, whose subType 1 to 4 tells faster,
 * avoid-jam, charge and avoid-event routes apart), its priority (1: important), the recorded
 * voice it may have (voiceId, voicePath, voiceType), the event and trace it belongs to, and where
 * on the route it was produced (segment, distance, event index and kinds).
 */
public class NavigationTtsTextInfo {
    public String text;
    public int type;
    public int subType;
    public int priority;
    public String id;
    public int voiceType;
    public String voiceId;
    public String voicePath;
    public int ttsType;
    public int duration;
    public int source;
    public int mode;
    public int category;
    public String eventId;
    public int eventType;
    public String extra;
    public String traceId;
    public int segmentIndex;
    public int distance;
    public int eventIndex;
    public int distanceKind;
    public int eventKind;
    public int subTargetKind;

    @Override
    public String toString() {
        return "NavigationTtsTextInfo{text=" + text + ", type=" + type + ", subType=" + subType + ", priority=" + priority
                + ", voiceId=" + voiceId + ", voicePath=" + voicePath + ", eventId=" + eventId + ", traceId=" + traceId + "}";
    }

    // The engine's extra voice values (hawiinav's NavigationManager copies them from NavVoiceText).
    public String extra1;
    public String extra2;
    public String extra3;
    public String extra4;
    public String extra5;
}
