package com.mivalio.alvilix.driver.component.tts;

/**
 * One text for the speech engine, with how it joins the queue: its priority (larger is more
 * urgent), whether it goes ahead of everything queued (immediate), whether later, more urgent
 * speech may cut it off (interrupt), and its category (Integer.MIN_VALUE for none), by which
 * queued speech is removed together.
 */
public class TTSMessage {

    private final String content;
    private final TTSCallback callback;
    private int priority;
    private boolean immediate;
    private boolean interrupt;
    private int category = Integer.MIN_VALUE;

    public TTSMessage(String content, TTSCallback callback) {
        this.content = content;
        this.callback = callback;
    }

    public String getContent() {
        return content;
    }

    public TTSCallback getCallback() {
        return callback;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isImmediate() {
        return immediate;
    }

    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
    }

    public boolean isInterrupt() {
        return interrupt;
    }

    public void setInterrupt(boolean interrupt) {
        this.interrupt = interrupt;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }
}
