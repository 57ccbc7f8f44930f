package com.didi.nav.sdk.common.data;

/**
 * A text to speak, as the navigation pages hand it to the voice player: the words, their
 * priority (1: important, spoken even when the page isn't navigating) and the kind of prompt.
 */
public class DiDiTtsText {

    public String text;

    public int priority;

    public int type;

    public DiDiTtsText(String text) {
        this.text = text;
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
        return "DiDiTtsText{text=" + text + ", priority=" + priority + ", type=" + type + "}";
    }
}
