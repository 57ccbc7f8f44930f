package com.didi.navi.core.model;

/**
 * One guidance prompt as the engine produces it: its id and words, the voice it is spoken in,
 * when and with which priority (and the priority section it belongs to), the crossing it
 * announces (vbdCrossId, vbdWhole), a recorded voice with the length of its file path, and the
 * cycle (begin and end time) within which it may play.
 */
public class NavVoiceText {
    public String voiceId;
    public String voiceText;
    public int voiceType;
    public int time;
    public int priority;
    public int prioritySectionId;
    public int vbdCrossId;
    public int vbdWhole;
    public byte[] voiceData;
    public int filePathLen;
    public long cycleBeginTime;
    public long cycleEndTime;
    /** 1 when the engine asks for the prompt to be played whatever else is playing. */
    public int forcePlay;

    @Override
    public String toString() {
        return "NavVoiceText{voiceId=" + voiceId + ", voiceText=" + voiceText + ", voiceType=" + voiceType + ", priority="
                + priority + "}";
    }

    // The engine's extra voice values, handed on to the TTS listener as they are.
    public String extra1;
    public String extra2;
    public String extra3;
    public String extra4;
    public String extra5;
}
