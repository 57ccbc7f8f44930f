package com.didi.sdk.event;

import android.os.Bundle;

/**
 * An event with a code ({@link #what}) and a value ({@link #obj}), as in a Message.
 */
public class DefaultEvent extends Event {

    public final int what;
    public final Object obj;
    /** Extras that ride along with the value, such as the operation that caused the event. */
    private Bundle data;

    public DefaultEvent(String type, int what, Object obj) {
        super(type);
        this.what = what;
        this.obj = obj;
    }

    public Bundle getData() {
        return data;
    }

    public void setData(Bundle data) {
        this.data = data;
    }
}
