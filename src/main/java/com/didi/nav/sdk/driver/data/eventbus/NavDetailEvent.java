/*
 * Event with no fields; its type alone is the signal.
 */
package com.didi.nav.sdk.driver.data.eventbus;

/**
 * 显示导航详情
 */
public class NavDetailEvent {
    public NavDetailEvent() {
    }
}
