/*
 * Event with no fields; subscribers react to its type alone.
 */
package com.didi.nav.sdk.driver.data.eventbus;

/**
 * 退出导航
 */
public class QuitNavEvent {
    public QuitNavEvent() {
    }
}
