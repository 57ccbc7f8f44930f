/*
 * Lets callers obtain the current Activity from any implementer of this single method.
 */
package com.didi.sdk.view.dialog;

import android.app.Activity;

public interface ActivityDelegate {
    Activity getCurrentActivity();
}
