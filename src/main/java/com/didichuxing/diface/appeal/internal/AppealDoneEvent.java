/*
 * Immutable event that reports how an appeal ended, as a success flag plus one of three type
 * codes.
 */
package com.didichuxing.diface.appeal.internal;

public class AppealDoneEvent {
    public static final int TYPE_DONE = 1;
    public static final int TYPE_FAILED = 2;
    public static final int TYPE_RETRY = 3;

    public final boolean success;
    public final int type;

    public AppealDoneEvent(boolean success, int type) {
        this.success = success;
        this.type = type;
    }

    /**
     * Only the type is checked, so the success flag has no effect on the result.
     */
    public boolean isDone(){
        return type == TYPE_DONE;
    }
}
