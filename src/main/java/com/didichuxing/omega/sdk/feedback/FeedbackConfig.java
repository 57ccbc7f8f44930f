package com.didichuxing.omega.sdk.feedback;

import com.didichuxing.afanty.common.AfantyConfig;

/**
 * The app's providers for Omega feedback: the business id and the language each feedback is filed
 * under. They are asked each time a feedback is made, so they answer the current state.
 */
public class FeedbackConfig {

    /** The business the feedback is filed under, e.g. "261". */
    public interface IGetBusinessId {
        String getBusinessId();
    }

    static volatile IGetBusinessId businessIdGetter;
    static volatile AfantyConfig.IGetLanguage languageGetter;

    public static void setGetBusinessId(IGetBusinessId getter) {
        businessIdGetter = getter;
    }

    public static void setGetLanguage(AfantyConfig.IGetLanguage getter) {
        languageGetter = getter;
    }

    /** The business the app's provider answers now; "" without one. */
    public static String getBusinessId() {
        IGetBusinessId getter = businessIdGetter;
        String id = getter == null ? null : getter.getBusinessId();
        return id == null ? "" : id;
    }

    /** The language the app's provider answers now; "" without one. */
    public static String getLanguage() {
        AfantyConfig.IGetLanguage getter = languageGetter;
        String language = getter == null ? null : getter.getLanguage();
        return language == null ? "" : language;
    }
}
