package com.didi.greatwall.frame.component.progress;

/**
 * One step of the progress list: its name, and state 1 once the step is done.
 */
public class ProgressItem {

    public final String text;

    public final int state;

    public ProgressItem(String text, int state) {
        this.text = text;
        this.state = state;
    }
}
