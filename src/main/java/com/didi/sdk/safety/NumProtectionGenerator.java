package com.didi.sdk.safety;

import android.content.Context;

/**
 * An app's own number-protection check, found through the service loader; without one the safety
 * module asks the number security SDK.
 */
public interface NumProtectionGenerator {

    /** Whether calls to the phone number go through a protected (virtual) number. */
    boolean isSupportProtection(Context context, String phone);
}
