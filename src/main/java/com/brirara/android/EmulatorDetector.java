/*
 * Decides whether the device looks like an emulator by matching Build properties against fixed
 * values.
 */
package com.brirara.android;

import android.os.Build;

final class EmulatorDetector {

    /**
     * Computed once when the class is initialised; calling isEmulator directly evaluates the
     * properties again.
     */
    public static final boolean IS_EMULATOR = isEmulator();

    public EmulatorDetector() {
    }

    public static boolean isEmulator() {
        // Build values known from emulators
        String product = Build.PRODUCT;
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String model = Build.MODEL;
        String hardware = Build.HARDWARE;

        // One match is enough, for example hardware "goldfish" alone. Product, manufacturer,
        // brand, device, model and hardware use exact, case-sensitive equality, while the
        // fingerprint uses substring matches.
        return product.equals("sdk") ||
                product.equals("google_sdk") ||
                product.equals("sdk_x86") ||
                product.equals("vbox86p") ||
                manufacturer.equals("unknown") ||
                manufacturer.equals("Genymotion") ||
                brand.equals("generic") ||
                brand.equals("generic_x86") ||
                device.equals("generic") ||
                device.equals("generic_x86") ||
                device.equals("vbox86p") ||
                model.equals("sdk") ||
                model.equals("google_sdk") ||
                model.equals("Android SDK built for x86") ||
                hardware.equals("goldfish") ||
                hardware.equals("vbox86") ||
                Build.FINGERPRINT.contains("generic/sdk/generic") ||
                Build.FINGERPRINT.contains("generic_x86/sdk_x86/generic_x86") ||
                Build.FINGERPRINT.contains("generic/google_sdk/generic") ||
                Build.FINGERPRINT.contains("generic/vbox86p/vbox86p") ||
                Build.FINGERPRINT.contains("vsemu");
    }
}
