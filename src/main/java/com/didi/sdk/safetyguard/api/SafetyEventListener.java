package com.didi.sdk.safetyguard.api;

import android.content.Context;
import androidx.annotation.Keep;

/**
 * <p>安全事件回调</p>
 */
@Keep
public interface SafetyEventListener {

    /**
     * emergency service
     */
    void onEmergencyClickEvent(String emergencyNo);

    /**
     * handleContact
     */
    void onContactClickEvent();

    /**
     * safety setting
     * safety function setting.
     */
    void onSafetySettingClickEvent();

    /**
     * open emergency list web page.
     */
    void onOpenEmergencyContactList(Context context);

    /**
     * 打开webView
     *
     * @param title webView title
     * @param url url
     * @param urlIndex url index
     */
    void onOpenWebView(String title, String url, int urlIndex);

}
