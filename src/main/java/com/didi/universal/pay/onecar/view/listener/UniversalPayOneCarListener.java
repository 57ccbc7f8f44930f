/*
 * Adds to the base pay-view callbacks: named event logging with an optional map, pay results, and
 * URL page jumps.
 */
package com.didi.universal.pay.onecar.view.listener;

import java.util.Map;

public interface UniversalPayOneCarListener extends UniversalPayViewBaseListener {

    void doOmegaEvent(String event);
    void doOmegaEvent(String event, Map<String, Object> map);
    void onPayResult(int resultCode, int methodId, String subChannelId);
    void onPageJump(String url);
}
