package com.didi.sdk.event;

/**
 * An event with a code ({@link #what}) and a value ({@link #obj}), as in a Message.
 */
public class DefaultEvent extends Event {

    public final int what;
    public final Object obj;

    public DefaultEvent(String type, int what, Object obj) {
        super(type);
        this.what = what;
        this.obj = obj;
    }
}
