package com.didi.nav.sdk.common.data;

/**
 * A text to speak, as the navigation pages hand it to the voice player: the words, their
 * priority (1: important, spoken even when the page isn't navigating), the kind of prompt, and
 * for a recorded prompt the path of its sound and the event it belongs to, and the voice
 * the assistant asks for.
 */
public class DiDiTtsText {

    public String text;

    public int priority;

    public int type;

    public String path;

    public String eventId;

    public int voiceType;

    public DiDiTtsText(String text) {
        this.text = text;
    }

    public DiDiTtsText(int type, String text, String path, String eventId) {
        this.type = type;
        this.text = text;
        this.path = path;
        this.eventId = eventId;
    }

    public DiDiTtsText(int type, String text, String path, String eventId, int voiceType) {
        this(type, text, path, eventId);
        this.voiceType = voiceType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getPriority() {
        return priority;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "DiDiTtsText{text=" + text + ", priority=" + priority + ", type=" + type + ", path=" + path + "}";
    }
}
