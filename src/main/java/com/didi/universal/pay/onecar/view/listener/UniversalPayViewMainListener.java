/*
 * Main-page additions to the base pay-view callbacks: event logging with an optional map, URL
 * navigation, action and card selection, and pay results.
 */
package com.didi.universal.pay.onecar.view.listener;

import java.util.Map;

public interface UniversalPayViewMainListener extends UniversalPayViewBaseListener {

    void doOmegaEvent(String event);

    void doOmegaEvent(String event, Map<String, Object> map);

    void onMainNavigate(String url);

    void onMainAction(String url);

    void onMainPayResult(int resultCode, int methodId, String subChannelId);

    void onMainCardSelect(String url);
}
