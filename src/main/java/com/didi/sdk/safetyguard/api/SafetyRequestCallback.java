package com.didi.sdk.safetyguard.api;

import android.graphics.drawable.Drawable;

/**
 * What the safety guard asks of the app while it shows: whether a number is protected, and whether
 * (and with what drawable) its entry carries a red dot.
 */
public interface SafetyRequestCallback {

    boolean getTelProtectionStatus(String vendorId, String phone);

    boolean needDisplayRedPoint();

    Drawable getRedPointDrawable();
}
