/*
 * validateLicense calls the callback's onComplete at once on the calling thread, without using the
 * context, URL or key.
 */
package com.brirara.android;

import android.content.Context;

class LicenseChecker {
    public LicenseChecker() {
    }

    public interface LicenseCallback {
        void onComplete();
    }

    public void validateLicense(Context context, String licenseUrl, String licenseKey, LicenseCallback callback) {
        callback.onComplete();
    }
}
