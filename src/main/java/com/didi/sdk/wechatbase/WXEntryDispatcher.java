/*
 * Keeps one process-wide DiDiWxEventHandler that callers register and look up; it stays null until
 * one is set.
 */
package com.didi.sdk.wechatbase;

public class WXEntryDispatcher {

    private static DiDiWxEventHandler eventHandler;

    public static DiDiWxEventHandler getEventHandler() {
        return eventHandler;
    }

    public static void setEventHandler(DiDiWxEventHandler eventHandler) {
        WXEntryDispatcher.eventHandler = eventHandler;
    }
}
