package com.didi.sdk.safetyguard.business;

import com.didi.sdk.safetyguard.api.ISceneParameters;
import com.didi.sdk.safetyguard.api.SafetyEventListener;
import com.didi.sdk.safetyguard.api.SceneEventListener;

/**
 * What a dashboard dialog is handed when its presenter shows it: the host's scene parameters and
 * listeners, the shield's safety level and scene, and who is told when the dialog closes.
 */
public interface SafetyGuardViewParameters {

    ISceneParameters getParametersCallback();

    SceneEventListener getSceneEventListener();

    SafetyEventListener getSafetyEventListener();

    int getSafetyLevel();

    int getSceneId();

    OnDismissListener getOnDismissListener();

    /** Told when the dashboard closes; refresh is true when the shield's status may have changed. */
    interface OnDismissListener {
        void onDismiss(boolean refresh);
    }
}
