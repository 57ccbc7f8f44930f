package com.didichuxing.omega.sdk.feedback;

import android.app.Application;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts Omega feedback once per process, after the app has set FeedbackConfig's providers: it
 * keeps the application and records the start with the business and language they answer.
 */
public class FeedbackActivator {
    private static Application application;

    public static synchronized void start(Application app) {
        if (application != null) {
            return;
        }
        application = app;
        Map<String, Object> attrs = new HashMap<>();
        FeedbackConfig.IGetBusinessId business = FeedbackConfig.businessIdGetter;
        attrs.put("business_id", business == null ? "" : business.getBusinessId());
        com.didichuxing.afanty.common.AfantyConfig.IGetLanguage language = FeedbackConfig.languageGetter;
        attrs.put("language", language == null ? "" : language.getLanguage());
        Omega.trackEvent("omg_feedback_start", attrs);
    }
}
