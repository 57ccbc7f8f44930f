/*
 * Opens the alarm feature's introduction page. It drops fast repeated taps and logs a
 * "sos_intro_click" event. It then builds the page URL with lang and appid query parameters and
 * opens it through a SafetyDataGenerator loaded by ServiceLoader, titled with the
 * function-description string.
 */
package com.didi.sdk.safety.onealarm;

import android.view.View;

import com.didi.sdk.safety.SafetyDataGenerator;
import com.didi.sdk.util.Utils;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;

import sdk.didi.com.safety.R;

class IntroClickListener implements View.OnClickListener {

    final SafetyOneAlarmFragment fragment;

    IntroClickListener(SafetyOneAlarmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 处理快速连击
        if (Utils.isFastDoubleClick()) {
            return;
        }
        // This fresh lookup opens the page, while lang and appid are read from the fragment's own
        // safetyDataGenerator; either one may be null.
        SafetyDataGenerator safetyDataGenerator = ServiceLoader.load(SafetyDataGenerator.class).get();
        HashMap<String,Object> events = new HashMap<>();
        events.put("is_common", fragment.guangdong ? 2 : 1);
        OmegaSDK.trackEvent("sos_intro_click", events);
        // With no loaded implementation, the event is still logged but no page opens.
        if (null != safetyDataGenerator) {
            String url = "https://static.example/alarm/intro/index.html";
            // A null fragment generator leaves both values empty, giving a URL ending in
            // "?lang=&appid=".
            url += "?lang=" + (fragment.safetyDataGenerator == null ? "" : fragment.safetyDataGenerator.getLang(fragment.getContext()));
            url += "&appid=" + (fragment.safetyDataGenerator == null ? "" : fragment.safetyDataGenerator.getAppId());
            safetyDataGenerator.openURL(fragment.getContext(), url,
                    fragment.getString(R.string.alarm_function_description), "module_one_alarm");
        }
    }

}
