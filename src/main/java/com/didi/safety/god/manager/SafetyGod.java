package com.didi.safety.god.manager;

import android.content.Context;

import com.didichuxing.dfbasesdk.algomodel.AlgoModelTaskManager;

/**
 * The card (OCR) SDK's entry at the app's start.
 */
public class SafetyGod {

    /** Model type 1 (OCR) of the model tasks ({@link com.didi.safety.onesdk.util.ModelUtil}). */
    public static final int OCR_MODEL_TYPE = 1;

    /** At the app's cold start: drops the card model downloads that a killed process left half done. */
    public static void onAppColdLaunch(Context context) {
        AlgoModelTaskManager.init(context, OCR_MODEL_TYPE);
    }
}
