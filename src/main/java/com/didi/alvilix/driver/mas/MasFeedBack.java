/*
 * Configures the Omega feedback module with the fixed business id "261" and the language "zh-CN",
 * then starts it.
 */
package com.didi.alvilix.driver.mas;

import android.app.Application;

import com.didichuxing.afanty.common.AfantyConfig;
import com.didichuxing.omega.sdk.feedback.FeedbackActivator;
import com.didichuxing.omega.sdk.feedback.FeedbackConfig;

public class MasFeedBack {
    public static void start(Application application) {
        FeedbackConfig.setGetBusinessId(new FeedbackConfig.IGetBusinessId() {
            @Override
            public String getBusinessId() {
                return String.valueOf(261);
            }
        });

        FeedbackConfig.setGetLanguage(new AfantyConfig.IGetLanguage() {
            @Override
            public String getLanguage() {
                return "zh-CN";
            }
        });

        // Both providers are registered before the activator starts.
        FeedbackActivator.start(application);
    }
}
