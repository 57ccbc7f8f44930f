/*
 * One utterance: its text, a state callback, a numeric priority, interrupt flags, a tag for
 * removal by id, and a creation sequence that breaks priority ties first-in first-out.
 */
package com.didi.alvilix.voice.tts;

import java.util.concurrent.atomic.AtomicInteger;

public class TtsContent {

    /**
     * Static and atomic, so sequences are unique across threads; the first item gets 1.
     */
    public static final AtomicInteger ID_COUNTER = new AtomicInteger();

    public String text;

    public int priority;

    public TtsPlayStateCallback callback;

    /**
     * When true, passing this item to DidiTTS.play while speech is playing cancels the current
     * item.
     */
    public boolean interruptible = true;

    /**
     * When true and this item is playing, a newer item with strictly higher priority cancels it.
     */
    public boolean interrupting = false;

    public int sequence;

    /**
     * Integer.MIN_VALUE is also the value the wrapper passes when no id is given.
     */
    public int tag = Integer.MIN_VALUE;

    public TtsContent(String content, TtsPlayStateCallback callback) {
        this.sequence = ID_COUNTER.incrementAndGet();
        this.text = content;
        this.callback = callback;
    }

    public int getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public int getSequence() {
        return sequence;
    }

    public int getPriority() {
        return priority;
    }

    public TtsPlayStateCallback getCallback() {
        return callback;
    }

    public boolean isInterrupting() {
        return interrupting;
    }

    public boolean isInterruptible() {
        return interruptible;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setInterrupting(boolean interrupting) {
        this.interrupting = interrupting;
    }

    public void setInterruptible(boolean interruptible) {
        this.interruptible = interruptible;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setCallback(TtsPlayStateCallback callback) {
        this.callback = callback;
    }

    @Override
    public String toString() {
        return this.getText();
    }
}
