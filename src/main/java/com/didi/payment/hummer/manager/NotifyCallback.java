/*
 * Interface the host implements so page scripts can send it JSON notifications.
 */
package com.didi.payment.hummer.manager;

import org.json.JSONObject;

/**
 * 用于注入通知回调方法，以便动态化js干预native的行为.
 */
public interface NotifyCallback {
    void onNotify(JSONObject param);
}
