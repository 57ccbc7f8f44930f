package com.didi.beatles.im.event;

/** The dialog to add that text to the user's common words is to show. */
public class IMShowCustomWordDialogEvent {

    public final String text;

    public IMShowCustomWordDialogEvent(String text) {
        this.text = text;
    }
}
