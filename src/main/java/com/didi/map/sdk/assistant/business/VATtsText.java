package com.didi.map.sdk.assistant.business;

/**
 * A text the voice assistant speaks: the kind of prompt, its words, or for a recorded prompt the
 * path of its sound, the event it belongs to, and the voice. A guide voice is the assistant's own
 * prompt (its welcome or activation sound) rather than an answer.
 */
public class VATtsText {
    private final int type;
    private String text;
    private final String path;
    private final String eventId;
    private final int voiceType;
    private boolean guideVoice;

    public VATtsText(int type, String text, String path, String eventId) {
        this(type, text, path, eventId, 0);
    }

    public VATtsText(int type, String text, String path, String eventId, int voiceType) {
        this.type = type;
        this.text = text;
        this.path = path;
        this.eventId = eventId;
        this.voiceType = voiceType;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPath() {
        return path;
    }

    public String getEventId() {
        return eventId;
    }

    public int getVoiceType() {
        return voiceType;
    }

    public void setGuideVoice(boolean guideVoice) {
        this.guideVoice = guideVoice;
    }

    @Override
    public String toString() {
        return "VATtsText{type=" + type + ", text=" + text + ", path=" + path + ", eventId=" + eventId
                + ", voiceType=" + voiceType + ", guideVoice=" + guideVoice + '}';
    }
}
