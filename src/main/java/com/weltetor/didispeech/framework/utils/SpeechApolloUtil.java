package com.weltetor.didispeech.framework.utils;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * Apollo toggle utility class
 */
public class SpeechApolloUtil {
    public static final String FILE_UPLOAD_TOGGLE = "Android_assistant_file_upload";
    public static final String WORD_UPLOAD_TOGGLE = "Android_assistant_word_upload";
    public static final String WAKE_UPLOAD_TOGGLE = "Android_assistant_wake_upload";
    public static final String VAD_UPLOAD_TOGGLE = "Android_assistant_vad_upload";
    public static final String ASR_OMEGA_TOGGLE = "Android_assistant_asr_omega";
    public static final String RSA_PUBLIC_KEY_TOGGLE = "Assistant_RSA_public_key_toggle";
    public static final String KEY_PUBLIC_KEY = "publicKey";
    public static final String KEY_DATA_LENGTH = "dataLength";
    public static final String KEY_DELAY_TIME = "delayTime";

    /**
     * Get the experiment parameter value based on the toggle name and parameter name.
     * @param toggleName Toggle name
     * @param paramName Parameter name
     */
    public static <T> T getExperimentValue(String toggleName, String paramName, T defaultValue) {
        // Apollo's methods are named by single letters and are used here as they stand.
        final IToggle toggle = Apollo.o(toggleName);
        if (toggle != null) {
            final IExperiment experiment = toggle.c();
            if (experiment != null) {
                // The default also fixes the type T that the value is read as.
                return experiment.b(paramName, defaultValue);
            }
        }

        return defaultValue;
    }

    /**
     * Whether the toggle is turned on or not
     * @param toggleName Toggle name
     */
    public static boolean isToggleOn(String toggleName) {
        // No null check here, unlike getExperimentValue, so a null toggle from Apollo throws.
        return Apollo.o(toggleName).a();
    }

    /**
     * Whether the PID is in the pid list of the ASR omega toggle
     *
     * @param pid unique pid code
     * @return whether the PID is listed
     */
    public static boolean isAsrOmegaPid(String pid) {
        // Check whether the toggle is on
        boolean isToggleOn = SpeechApolloUtil.isToggleOn(ASR_OMEGA_TOGGLE);
        if (!isToggleOn) return false;

        // Gets the experimental parameter that configures the PID name
        String pidNames = SpeechApolloUtil.getExperimentValue(ASR_OMEGA_TOGGLE, "pidList", "");
        // The value in pidList is a comma-separated list; entries are compared exactly, without
        // trimming, so "a, b" does not match "b".
        if (TextUtils.isEmpty(pidNames)) return false;

        // Parses the PID list
        String[] pids = pidNames.split(",");

        // returns whether the pid exists in the pid configuration list
        for (String str: pids) {
            // A null pid never matches, because equals is called on the list entry.
            if(str.equals(pid)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Whether the PID is in the pid list of the ASR omega toggle
     *
     * @param pid unique pid code
     * @return whether the PID is listed
     */
    public static boolean isAsrPidListed(String pid) {
        // Check whether the toggle is on
        boolean isToggleOn = SpeechApolloUtil.isToggleOn(ASR_OMEGA_TOGGLE);
        if (!isToggleOn) return false;

        // Gets the experimental parameter that configures the PID name
        String pidNames = SpeechApolloUtil.getExperimentValue(ASR_OMEGA_TOGGLE, "pidList", "");
        if (TextUtils.isEmpty(pidNames)) return false;

        // Parse the PID list
        String[] pids = pidNames.split(",");

        // returns whether the pid exists in the pid configuration list
        for (String str: pids) {
            if(str.equals(pid)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Whether the PID is in the pid list of the VAD upload toggle
     * @param pid unique pid code
     * @return whether a PID allows VAD to be uploaded
     */
    public static boolean isVadUploadPid(String pid) {
        // Check whether the toggle is on
        final boolean isToggleOn = SpeechApolloUtil.isToggleOn(VAD_UPLOAD_TOGGLE);
        if (!isToggleOn) return false;

        // Gets the experimental parameter that configures the PID name
        final String pidNames = SpeechApolloUtil.getExperimentValue(VAD_UPLOAD_TOGGLE, "pidList", "");
        // An empty or missing pidList turns the feature off for every pid, even with the toggle
        // on.
        if (TextUtils.isEmpty(pidNames)) return false;

        // Parses the PID list
        final String[] pids = pidNames.split(",");

        // returns whether the pid exists in the pid configuration list
        for (String str: pids) {
            if(str.equals(pid)) {
                return true;
            }
        }

        return false;
    }
}
