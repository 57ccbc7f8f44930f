package com.didi.safety.onesdk.ui;

/**
 * A detection page that pauses while a sub page (such as the capture requirements) covers it.
 */
public interface IDetectionAct {

    void onSubPageShow();

    void onSubPageDismiss();
}
