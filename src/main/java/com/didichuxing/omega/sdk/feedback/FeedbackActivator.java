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
        attrs.put("business_id", FeedbackConfig.getBusinessId());
        attrs.put("language", FeedbackConfig.getLanguage());
        Omega.trackEvent("omg_feedback_start", attrs);
    }
}
