/*
 * Collects device, operating-system and environment attributes as static methods that each take a
 * Context and return a String, Boolean, Integer, int or List<String>. Values come from Build
 * constants, the System, Secure and Global settings tables, TelephonyManager, WifiManager, the
 * Bluetooth adapter, the default display, the default locale and time zone, the PackageManager,
 * and detector, store and helper classes in this package. Each gathering method carries an
 * AttrGatheringMethod annotation with an attribute name and index, and some also carry OS version
 * bounds, a required permission or a return type. Shared helpers supply the telephony and Wi-Fi
 * managers, display metrics and connection info. No fields are declared, so calls keep no state
 * between them and can be made in any order.
 */
package com.brirara.android;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebSettings;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/**
 * All members are static, so the package-private class needs no instance; the public no-argument
 * constructor does nothing.
 */
final class Attributes {

    public Attributes() {
    }

    /**
     * Returns the raw setting string, which is null when the System table holds no such key; the
     * Context is used only for its ContentResolver.
     */
    @AttrGatheringMethod(attrName = "mode_ringer_streams_affected", threeDsIndex = "A108")
    public static String getRingerStreamsAffected(Context context) {
        return android.provider.Settings.System.getString(context.getContentResolver(), "mode_ringer_streams_affected");

    }

    /**
     * The Context is ignored and the same constant text is returned on every call.
     */
    @AttrGatheringMethod(attrName = "sdk_ref_number", threeDsIndex = "C016")
    public static String getSdkRefNumber(Context context) {
        return "3DS_LOA_SDK_MSIG_020200_00790";
    }

    @AttrGatheringMethod(attrName = "build_brand", threeDsIndex = "A044")
    public static String getBuildBrand(Context context) {
        return Build.BRAND;
    }

    /**
     * TelephonyManager.getNetworkOperator gives the registered network's MCC and MNC as one
     * numeric string, or an empty string when the device is not registered.
     */
    @AttrGatheringMethod(attrName = "tm_network_operator", threeDsIndex = "A009")
    public static String getNetworkOperator3(Context context) {
        return getTelephonyManager(context).getNetworkOperator();
    }

    @AttrGatheringMethod(attrName = "user_rotation", threeDsIndex = "A121")
    public static String getUserRotation(Context context) {
        return Settings.System.getString(context.getContentResolver(), "user_rotation");
    }

    /**
     * PackageManager.isSafeMode is autoboxed to a Boolean, so the result is never null.
     */
    @AttrGatheringMethod(attrName = "is_safe_mode_enabled", returnType = Attribute.ReturnType.BOOLEAN, threeDsIndex = "A124")
    public static Boolean isSafeModeEnabled(Context context) {
        return context.getPackageManager().isSafeMode();
    }

    /**
     * The setting read depends on the platform level, so callers can get a different kind of value
     * on different devices for the same attribute name.
     */
    @AttrGatheringMethod(attrName = "date_format", threeDsIndex = "A102")
    public static String getDateFormat(Context context) {
        String dateFormat;
        // From Android 12 upward this reads time_12_24, the same key getTimeFormat reads, so both
        // attributes then carry the same value; earlier levels read date_format instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            dateFormat = Settings.System.getString(context.getContentResolver(), "time_12_24");
        } else {
            dateFormat = Settings.System.getString(context.getContentResolver(), "date_format");
        }
        return dateFormat;
    }

    /**
     * Comparing the literal "1" against the setting is null-safe: a missing setting, "0" or any
     * other text all give false, and only the exact string "1" gives true.
     */
    @AttrGatheringMethod(attrName = "is_accessibility_enabled", returnType = Attribute.ReturnType.BOOLEAN, threeDsIndex = "A066")
    public static Boolean isAccessibilityEnabled(Context context) {
        return "1".equals(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED));
    }

    /**
     * Reports only how many system shared library names the PackageManager lists, as a decimal
     * string, not the names themselves.
     */
    @AttrGatheringMethod(attrName = "system_shared_library_names_count", threeDsIndex = "A128")
    public static String getSystemSharedLibraryCount(Context context) {
        return String.valueOf(context.getPackageManager().getSystemSharedLibraryNames().length);
    }

    /**
     * Joins manufacturer and model with a double bar, so a manufacturer "Acme" and model "X1" give
     * "Acme||X1".
     */
    @AttrGatheringMethod(attrName = "build_model", threeDsIndex = "C002")
    public static String getBuildModel(Context context) {
        return Build.MANUFACTURER + "||" + Build.MODEL;
    }

    @AttrGatheringMethod(attrName = "build_hardware", threeDsIndex = "A048")
    public static String getBuildHardware(Context context) {
        return Build.HARDWARE;
    }

    /**
     * Reads WifiManager.isScanAlwaysAvailable through the application-context WifiManager from
     * getWifiManager; the annotation records the Wi-Fi state permission and a minimum OS level of
     * 18.
     */
    @AttrGatheringMethod(attrName = "wifi_is_scan_always_available", minOSVersion = 18, permission = Manifest.permission.ACCESS_WIFI_STATE, returnType = Attribute.ReturnType.BOOLEAN, threeDsIndex = "A037")
    @SuppressLint("MissingPermission")
    public static Boolean isWifiScanAlwaysAvailable(Context context) {
        return getWifiManager(context).isScanAlwaysAvailable();
    }

    @AttrGatheringMethod(attrName = "default_input_method", threeDsIndex = "A071")
    public static String getDefaultInputMethod(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), "default_input_method");
    }

    /**
     * The Context is ignored and the same fixed string is returned on every call.
     */
    @AttrGatheringMethod(attrName = "sdk_trans_id", threeDsIndex = "C018")
    public static String getSdkTransId(Context context) {
        return "sdk_trans_id_placeholder";
    }

    /**
     * Like the other "1"-comparisons, an absent skip_first_use_hints entry counts as false.
     */
    @AttrGatheringMethod(attrName = "is_skip_first_use_hints_enabled", minOSVersion = 21, returnType = Attribute.ReturnType.BOOLEAN, threeDsIndex = "A078")
    @SuppressLint("InlinedApi")
    public static Boolean isSkipFirstUseHintsEnabled(Context context) {
        return "1".equals(Settings.Secure.getString(context.getContentResolver(), "skip_first_use_hints"));
    }

    /**
     * The modem count comes from a different TelephonyManager method depending on platform level,
     * but both branches return it as a decimal string.
     */
    @AttrGatheringMethod(attrName = "tm_phone_count", minOSVersion = 23, threeDsIndex = "A012")
    @SuppressLint("NewApi")
    public static String getPhoneCount(Context context) {
        // From Android 11 upward getActiveModemCount is used; older levels fall back to
        // getPhoneCount.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return String.valueOf(getTelephonyManager(context).getActiveModemCount());
        } else {
            return String.valueOf(getTelephonyManager(context).getPhoneCount());
        }
    }

    @AttrGatheringMethod(attrName = "build_version_codename", threeDsIndex = "A060")
    public static String getBuildVersionCodename(Context context) {
        return Build.VERSION.CODENAME;
    }

    @AttrGatheringMethod(attrName = "network_operator_name", threeDsIndex = "A010")
    public static String getNetworkOperatorName2(Context context) {
        return getTelephonyManager(context).getNetworkOperatorName();
    }

    @AttrGatheringMethod(attrName = "mute_streams_affected", threeDsIndex = "A110")
    public static String getMuteStreamsAffected(Context context) {
        return Settings.System.getString(context.getContentResolver(), "mute_streams_affected");
    }

    /**
     * The annotation limits this to OS levels 15 through 26; the method itself does no level check
     * and returns true only when speak_password is exactly "1".
     */
    @AttrGatheringMethod(attrName = "is_accessibility_speak_password", maxOSVersion = 26, minOSVersion = 15, returnType = Attribute.ReturnType.BOOLEAN, threeDsIndex = "A067")
    public static Boolean isAccessibilitySpeakPassword(Context context) {
        return "1".equals(Settings.Secure.getString(context.getContentResolver(), "speak_password"));
    }

    @AttrGatheringMethod(attrName = "wifi_is_tdls_supported", minOSVersion = 21, permission = Manifest.permission.ACCESS_WIFI_STATE, returnType = Attribute.ReturnType.BOOLEAN, threeDsIndex = "A038")
    @SuppressLint({"MissingPermission", "NewApi"})
    public static Boolean isWifiTdlsSupported(Context context) {
        return getWifiManager(context).isTdlsSupported();
    }

    /**
     * The phone type constant from TelephonyManager is returned as its decimal string, for example
     * "1" for GSM, not as a name.
     */
    @AttrGatheringMethod(attrName = "tm_phone_type", threeDsIndex = "A013")
    public static String getPhoneType2(Context context) {
        return String.valueOf(getTelephonyManager(context).getPhoneType());
    }

    /**
     * Returns the global http_proxy setting as stored, typically host:port, or null when none is
     * set.
     */
    @AttrGatheringMethod(attrName = "http_proxy", minOSVersion = 17, threeDsIndex = "A091")
    public static String getHttpProxy(Context context) {
        return Settings.Global.getString(context.getContentResolver(), Settings.Global.HTTP_PROXY);
    }

    /**
     * Collects the hardware address of every paired Bluetooth device into a new list; the list
     * order follows the set's iteration order.
     */
    @AttrGatheringMethod(attrName = "bt_bonded_devices_mac", minOSVersion = 18, returnType = Attribute.ReturnType.LIST, threeDsIndex = "A040")
    @SuppressLint("MissingPermission")
    public static List<String> getBondedBluetoothMacs(Context context) {
        List<String> macList = new ArrayList<>();
        BluetoothAdapter bluetoothAdapter = BluetoothUtils.getBluetoothManager(context).getAdapter();
        // A device without a Bluetooth adapter yields an empty list rather than null, so callers
        // always get a list.
        if (bluetoothAdapter == null) {
            return macList;
        }

        // Only devices already bonded are read; no discovery is started.
        Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();
        for (BluetoothDevice device : devices) {
            macList.add(device.getAddress());
        }
        return macList;
    }

    /**
     * The global device_provisioned flag is true only when stored as "1".
     */
    @AttrGatheringMethod(attrName = "is_device_provisioned_1", minOSVersion = 17, returnType = Attribute.ReturnType.BOOLEAN, threeDsIndex = "A072")
    public static Boolean isDeviceProvisioned(Context context) {
        return "1".equals(Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_PROVISIONED));
    }

    /**
     * The Context is ignored and the same version text is returned on every call.
     */
    @AttrGatheringMethod(attrName = "sdk_version", threeDsIndex = "C015")
    public static String getSdkVersion(Context context) {
        return "6.6.71";
    }

    /**
     * Reads sound_effects_enabled from the System table; missing or non-"1" values give false.
     */
    @AttrGatheringMethod(attrName = "is_sound_effects_enabled", returnType = Attribute.ReturnType.BOOLEAN, threeDsIndex = "A115")
    public static Boolean isSoundEffectsEnabled(Context context) {
        return "1".equals(Settings.System.getString(context.getContentResolver(), "sound_effects_enabled"));
    }

    @AttrGatheringMethod(attrName = "network_preference", minOSVersion = 17, threeDsIndex = "A092")
    public static String getNetworkPreference(Context context) {
        return Settings.Global.getString(context.getContentResolver(), "network_preference");
    }

    @AttrGatheringMethod(attrName = "build_version_incremental", threeDsIndex = "A061")
    public static String getBuildVersionIncremental(Context context) {
        return Build.VERSION.INCREMENTAL;
    }

    /**
     * Shared by every telephony attribute; the cast assumes the service lookup returns a
     * TelephonyManager, and the result is not checked for null here.
     */
    public static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @AttrGatheringMethod(attrName = "tm_sim_country_iso", threeDsIndex = "A014")
    public static String getSimCountryIso2(Context context) {
        return getTelephonyManager(context).getSimCountryIso();
    }

    @AttrGatheringMethod(attrName = "airplane_mode_radios", minOSVersion = 17, threeDsIndex = "A085")
    public static String getAirplaneModeRadios(Context context) {
        return Settings.Global.getString(context.getContentResolver(), "airplane_mode_radios");
    }

    /**
     * Hardware address of the Wi-Fi interface, read through getWifiManager; the annotation records
     * the Wi-Fi state permission.
     */
    @AttrGatheringMethod(attrName = "wifi_mac_address", permission = Manifest.permission.ACCESS_WIFI_STATE, threeDsIndex = "A028")
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getWifiMacAddress(Context context) {
        // On Android 12 and above the method returns null without touching the WifiManager at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return null;
        }
        return getWifiManager(context).getConnectionInfo().getMacAddress();
    }

    /**
     * Looks up the WindowManager and returns its default display, or null when the window service
     * is not available.
     */
    public static Display getDefaultDisplay(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager != null ? windowManager.getDefaultDisplay() : null;
    }

    /**
     * TelephonyManager.getDeviceSoftwareVersion supplies the software version number, or null when
     * it is unavailable.
     */
    @AttrGatheringMethod(attrName = "imei_sv", permission = Manifest.permission.READ_PHONE_STATE, threeDsIndex = "A003")
    @SuppressLint({"MissingPermission, NewApi"})
    public static String getImeiSv(Context context) {
        return getTelephonyManager(context).getDeviceSoftwareVersion();
    }

    @AttrGatheringMethod(attrName = "is_text_auto_caps_enabled", returnType = Attribute.ReturnType.BOOLEAN, threeDsIndex = "A116")
    public static Boolean isTextAutoCapsEnabled(Context context) {
        return "1".equals(Settings.System.getString(context.getContentResolver(), "auto_caps"));
    }

    @AttrGatheringMethod(attrName = "notification_sound", threeDsIndex = "A109")
    public static String getNotificationSound(Context context) {
        return Settings.System.getString(context.getContentResolver(), "notification_sound");
    }

    /**
     * True only when secure_frp_mode is exactly "1"; the annotation gives a minimum OS level of
     * 30.
     */
    @AttrGatheringMethod(attrName = "secure_frp_mode", minOSVersion = 30, returnType = Attribute.ReturnType.BOOLEAN, threeDsIndex = "A151")
    public static Boolean isSecureFrpMode(Context context) {
        return "1".equals(Settings.Secure.getString(context.getContentResolver(), "secure_frp_mode"));
    }

    /**
     * Returns the raw time_12_24 value, such as "12" or "24", or null when unset.
     */
    @AttrGatheringMethod(attrName = "time_12_24", threeDsIndex = "A120")
    public static String getTimeFormat(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);
    }

    @AttrGatheringMethod(attrName = "tm_sim_operator", threeDsIndex = "A015")
    public static String getSimOperator2(Context context) {
        return getTelephonyManager(context).getSimOperator();
    }

    @AttrGatheringMethod(attrName = "build_version_release", threeDsIndex = "C004")
    public static String getBuildVersionRelease(Context context) {
        return Build.VERSION.RELEASE;
    }

    /**
     * The WifiManager is taken from the application context rather than the passed Context, so an
     * Activity context can be passed in without the manager being tied to that Activity.
     */
    public static WifiManager getWifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The float density is cast to int, which truncates toward zero: a density of 2.625 becomes
     * "2" and 0.75 becomes "0".
     */
    @AttrGatheringMethod(attrName = "display_density", threeDsIndex = "A131")
    public static String getDisplayDensity(Context context) {
        return String.valueOf((int) getDisplayMetrics(context).density);
    }

    /**
     * Returns the allowed_geolocation_origins secure setting as stored, or null when it is absent.
     */
    @AttrGatheringMethod(attrName = "allowed_geolocation_origins", threeDsIndex = "A068")
    public static String getAllowedGeolocationOrigins(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), "allowed_geolocation_origins");
    }

    @AttrGatheringMethod(attrName = "build_device", threeDsIndex = "A045")
    public static String getBuildDevice(Context context) {
        return Build.DEVICE;
    }

    /**
     * Builds "Android <CODENAME> <release> API <level>", for example level 33 with release "13"
     * gives "Android TIRAMISU 13 API 33"; when no constant matches the level, the codename is left
     * out.
     */
    @AttrGatheringMethod(attrName = "os_name", threeDsIndex = "C003")
    public static String getOsName(Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append("Android").append(" ");

        // Reflection over the public fields of Build.VERSION_CODES finds the constant whose value
        // equals the running SDK level.
        Field[] fields = Build.VERSION_CODES.class.getFields();
        for (Field field : fields) {
            String fieldName = field.getName();
            try {
                // The fields are static, so the Object passed to getInt is ignored; fields that
                // are not int-compatible throw IllegalArgumentException, which is caught so the
                // loop moves on.
                if (field.getInt(new Object()) == Build.VERSION.SDK_INT) {
                    builder.append(fieldName).append(" ");
                    // Only the first matching field is appended; getFields gives no fixed order,
                    // so if two constants shared a value either name could appear.
                    break;
                }
            } catch (IllegalArgumentException e) {
                // ignore
            } catch (IllegalAccessException e) {
                // ignore
            } catch (NullPointerException e) {
                // ignore
            }
        }
        // Release string and API level are appended whether or not a codename was found.
        builder.append(Build.VERSION.RELEASE).append(" API ").append(Build.VERSION.SDK_INT);

        return builder.toString();
    }

    @AttrGatheringMethod(attrName = "input_method_selector_visibility", threeDsIndex = "A075")
    public static String getInputMethodSelectorVisibility(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), "input_method_selector_visibility");
    }

    @AttrGatheringMethod(attrName = "is_text_auto_punctuate_enabled", returnType = Attribute.ReturnType.BOOLEAN, threeDsIndex = "A117")
    public static Boolean isTextAutoPunctuateEnabled(Context context) {
        return "1".equals(Settings.System.getString(context.getContentResolver(), "auto_punctuate"));
    }

    @AttrGatheringMethod(attrName = "tm_sim_operator_name", threeDsIndex = "A016")
    public static String getSimOperatorName2(Context context) {
        return getTelephonyManager(context).getSimOperatorName();
    }

    @AttrGatheringMethod(attrName = "build_version_sdk", threeDsIndex = "A063")
    public static int getBuildVersionSdk(Context context) {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Reports only whole hours of the current offset from UTC, daylight saving included, as a
     * decimal string.
     */
    @AttrGatheringMethod(attrName = "time_zone", threeDsIndex = "C006")
    public static String getTimeZoneOffsetHours(Context context) {
        TimeZone tz = TimeZone.getDefault();
        // Integer division truncates toward zero: +5:30 is 19800000 ms, then 19800 s, then 5;
        // −3:30 gives −3, so half-hour parts are dropped.
        int timeZoneOffset = (tz.getOffset(System.currentTimeMillis()) / 1000) / 3600;
        return String.valueOf(timeZoneOffset);
    }

    /**
     * densityDpi is already an int, so it is reported without rounding, for example "420".
     */
    @AttrGatheringMethod(attrName = "display_density_dpi", threeDsIndex = "A132")
    public static String getDisplayDensityDpi(Context context) {
        return String.valueOf(getDisplayMetrics(context).densityDpi);
    }

    /**
     * Reads the ANDROID_ID secure setting as stored.
     */
    @AttrGatheringMethod(attrName = "android_id", threeDsIndex = "A069")
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @AttrGatheringMethod(attrName = "build_display", threeDsIndex = "A046")
    public static String getBuildDisplay(Context context) {
        return Build.DISPLAY;
    }

    /**
     * Reads the SIM serial number through TelephonyManager; the annotation records the phone-state
     * permission.
     */
    @AttrGatheringMethod(attrName = "tm_sim_serial_number", permission = Manifest.permission.READ_PHONE_STATE, threeDsIndex = "A017")
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSimSerialNumber2(Context context) {
        // On Android 10 and above the method returns null and makes no TelephonyManager call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return null;
        }
        return getTelephonyManager(context).getSimSerialNumber();
    }

    /**
     * Returns the package name of the installer of this app, or null when none is recorded; the
     * checked NameNotFoundException is passed on to the caller.
     */
    @AttrGatheringMethod(attrName = "installer_package_name", threeDsIndex = "A126")
    public static String getInstallerPackageName2(Context context) throws PackageManager.NameNotFoundException {
        String installerPackageName;
        // From Android 11 the installer is read through getInstallSourceInfo; older levels use the
        // single-call getInstallerPackageName.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            installerPackageName = context.getPackageManager().getInstallSourceInfo(context.getPackageName()).getInstallingPackageName();
        } else {
            installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        }
        return installerPackageName;
    }

    @AttrGatheringMethod(attrName = "is_text_auto_replace_enabled", returnType = Attribute.ReturnType.BOOLEAN, threeDsIndex = "A118")
    public static Boolean isTextAutoReplaceEnabled(Context context) {
        return "1".equals(Settings.System.getString(context.getContentResolver(), "auto_replace"));
    }

    /**
     * Fills a new DisplayMetrics from the default display; it relies on getDefaultDisplay
     * returning a display, because the result is used without a null check.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metricsMain = new DisplayMetrics();

        getDefaultDisplay(context).getMetrics(metricsMain);

        return metricsMain;
    }

    /**
     * Returns the raw vibrate_on System value or null when unset.
     */
    @AttrGatheringMethod(attrName = "vibrate_on", threeDsIndex = "A122")
    public static String getVibrateOn(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.System.VIBRATE_ON);
    }

    /**
     * Asks the runtime whether a debugger is attached at the moment of the call, so the answer can
     * change between calls.
     */
    @AttrGatheringMethod(attrName = "debugger", threeDsIndex = "SW04")
    public static Boolean isDebuggerConnected(Context context) {
        return Debug.isDebuggerConnected();
    }

    /**
     * The SIM state constant is returned as its decimal string, for example "5" for ready, not as
     * a name.
     */
    @AttrGatheringMethod(attrName = "tm_sim_state", threeDsIndex = "A018")
    public static String getSimState2(Context context) {
        return String.valueOf(getTelephonyManager(context).getSimState());
    }

    /**
     * Settings.Global.getInt returns the default 0 when the key is missing or its stored text does
     * not parse as an integer, so a stored "0.5" or "1.0" is reported as "0".
     */
    @AttrGatheringMethod(attrName = "animator_duration_scale", minOSVersion = 17, threeDsIndex = "A087")
    public static String getAnimatorDurationScale(Context context) {
        return String.valueOf(Settings.Global.getInt(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 0));
    }

    /**
     * Only the SHA-256 hex digest of the build fingerprint is returned, computed by
     * StringUtils2.sha256HexOfString.
     */
    @AttrGatheringMethod(attrName = "build_fingerprint_hash", threeDsIndex = "A047")
    public static String getBuildFingerprintHash(Context context) {
        return StringUtils2.sha256HexOfString(Build.FINGERPRINT);
    }

    /**
     * scaledDensity is truncated to an int like the other density values; this is the one method
     * declared synchronized, so concurrent calls to it serialize on the class.
     */
    @AttrGatheringMethod(attrName = "display_scaled_density", threeDsIndex = "A133")
    public static synchronized String getDisplayScaledDensity(Context context) {
        return String.valueOf((int) getDisplayMetrics(context).scaledDensity);
    }

    /**
     * True only when accelerometer_rotation is exactly "1".
     */
    @AttrGatheringMethod(attrName = "is_accelerometer_rotation_enabled", returnType = Attribute.ReturnType.BOOLEAN, threeDsIndex = "A099")
    public static Boolean isAccelerometerRotationEnabled(Context context) {
        return "1".equals(Settings.System.getString(context.getContentResolver(), "accelerometer_rotation"));
    }

    @AttrGatheringMethod(attrName = "is_text_show_password_enabled", returnType = Attribute.ReturnType.BOOLEAN, threeDsIndex = "A119")
    public static Boolean isTextShowPasswordEnabled(Context context) {
        return "1".equals(Settings.System.getString(context.getContentResolver(), "show_password"));
    }

    /**
     * The Context is ignored and the platform name is a fixed literal.
     */
    @AttrGatheringMethod(attrName = "platform", threeDsIndex = "C001")
    public static String getPlatform(Context context) {
        return "Android";
    }

    /**
     * WebSettings.getDefaultUserAgent builds the WebView user agent string for this device from
     * the given Context.
     */
    @AttrGatheringMethod(attrName = "web_view_user_agent", minOSVersion = 17, threeDsIndex = "A137")
    public static String getWebViewUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }

    /**
     * Returns TelephonyManager.getGroupIdLevel1 unchanged; the annotation records the phone-state
     * permission and a minimum OS level of 18.
     */
    @AttrGatheringMethod(attrName = "tm_gsm_group_id_level1", minOSVersion = 18, permission = Manifest.permission.READ_PHONE_STATE, threeDsIndex = "A004")
    @SuppressLint({"MissingPermission, NewApi"})
    public static String getGroupIdLevel12(Context context) {
        return getTelephonyManager(context).getGroupIdLevel1();
    }

    /**
     * The body returns null without reading TelephonyManager, so this attribute is always null.
     */
    @AttrGatheringMethod(attrName = "tm_subscriber_id", permission = Manifest.permission.READ_PHONE_STATE, threeDsIndex = "A002")
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSubscriberId(Context context) {
        return null;
    }

    /**
     * Delegates to getInstalledNonSystemPackageNames and returns the package names as they are; no
     * hashing happens in this method.
     */
    @AttrGatheringMethod(attrName = "apk_list_hash", returnType = Attribute.ReturnType.LIST, threeDsIndex = "A125")
    public static List<String> getApkListHash(Context context) {
        return getInstalledNonSystemPackageNames(context);
    }

    /**
     * Returns the static IS_EMULATOR value held by EmulatorDetector; no check is run in this
     * method.
     */
    @AttrGatheringMethod(attrName = "is_emulator", threeDsIndex = "SW03")
    public static Boolean isEmulator(Context context) {
        return EmulatorDetector.IS_EMULATOR;
    }

    /**
     * Horizontal physical dpi is truncated to an int, so 403.41 becomes "403".
     */
    @AttrGatheringMethod(attrName = "display_xdpi", threeDsIndex = "A134")
    public static String getDisplayXdpi(Context context) {
        return String.valueOf((int) getDisplayMetrics(context).xdpi);
    }

    /**
     * True only when the global adb_enabled flag is exactly "1".
     */
    @AttrGatheringMethod(attrName = "is_adb_enabled", minOSVersion = 17, returnType = Attribute.ReturnType.BOOLEAN, threeDsIndex = "A084")
    public static Boolean isAdbEnabled(Context context) {
        return "1".equals(Settings.Global.getString(context.getContentResolver(), "adb_enabled"));
    }

    @AttrGatheringMethod(attrName = "build_id", threeDsIndex = "A049")
    public static String getBuildId(Context context) {
        return Build.ID;
    }

    @AttrGatheringMethod(attrName = "build_product", threeDsIndex = "A051")
    public static String getBuildProduct(Context context) {
        return Build.PRODUCT;
    }

    /**
     * Shared source of WifiInfo for the BSSID, SSID and network id attributes; each of them calls
     * getWifiManager again, so each read is a fresh snapshot.
     */
    @SuppressLint("MissingPermission")
    public static WifiInfo getConnectionInfo2(Context context) {
        return getWifiManager(context).getConnectionInfo();
    }

    @AttrGatheringMethod(attrName = "is_usb_mass_storage_enabled", minOSVersion = 17, returnType = Attribute.ReturnType.BOOLEAN, threeDsIndex = "A095")
    public static Boolean isUsbMassStorageEnabled(Context context) {
        return "1".equals(Settings.Global.getString(context.getContentResolver(), "usb_mass_storage_enabled"));
    }

    /**
     * Build.getRadioVersion returns the baseband version string, or null when it is not known.
     */
    @AttrGatheringMethod(attrName = "build_radio", threeDsIndex = "A052")
    public static String getBuildRadio(Context context) {
        return Build.getRadioVersion();
    }

    /**
     * Returns the voicemail alpha tag unchanged; the annotation records the phone-state
     * permission.
     */
    @AttrGatheringMethod(attrName = "tm_voice_mail_alpha_tag", permission = Manifest.permission.READ_PHONE_STATE, threeDsIndex = "A019")
    @SuppressLint("MissingPermission")
    public static String getVoiceMailAlphaTag2(Context context) {
        return getTelephonyManager(context).getVoiceMailAlphaTag();
    }

    /**
     * Delegates to SdkUtils.getAppPackageName with the caller's Context.
     */
    @AttrGatheringMethod(attrName = "application_package_name", threeDsIndex = "C013")
    public static String getApplicationPackageName(Context context) {
        return SdkUtils.getAppPackageName(context);
    }

    /**
     * True when TelephonyManager reports an ICC card present; the primitive result is autoboxed.
     */
    @AttrGatheringMethod(attrName = "tm_has_icc_card", returnType = Attribute.ReturnType.BOOLEAN, threeDsIndex = "A021")
    public static Boolean hasIccCard2(Context context) {
        return getTelephonyManager(context).hasIccCard();
    }

    @AttrGatheringMethod(attrName = "is_wait_for_debugger", minOSVersion = 17, returnType = Attribute.ReturnType.BOOLEAN, threeDsIndex = "A097")
    public static Boolean isWaitForDebugger(Context context) {
        return "1".equals(Settings.Global.getString(context.getContentResolver(), "wait_for_debugger"));
    }

    /**
     * Vertical physical dpi, truncated to an int the same way as getDisplayXdpi.
     */
    @AttrGatheringMethod(attrName = "display_ydpi", threeDsIndex = "A135")
    public static String getDisplayYdpi(Context context) {
        return String.valueOf((int) getDisplayMetrics(context).ydpi);
    }

    @AttrGatheringMethod(attrName = "is_always_finish_activities", minOSVersion = 17, returnType = Attribute.ReturnType.BOOLEAN, threeDsIndex = "A086")
    public static Boolean isAlwaysFinishActivities(Context context) {
        return "1".equals(Settings.Global.getString(context.getContentResolver(), "always_finish_activities"));
    }

    /**
     * The Context is ignored and false is returned on every call.
     */
    @AttrGatheringMethod(attrName = "invalid_os", threeDsIndex = "SW05")
    public static Boolean isInvalidOs(Context context) {
        return false;
    }

    /**
     * Network roaming state as TelephonyManager reports it.
     */
    @AttrGatheringMethod(attrName = "tm_is_network_roaming", returnType = Attribute.ReturnType.BOOLEAN, threeDsIndex = "A023")
    public static Boolean isNetworkRoaming2(Context context) {
        return getTelephonyManager(context).isNetworkRoaming();
    }

    @AttrGatheringMethod(attrName = "ringtone", threeDsIndex = "A111")
    public static String getRingtone(Context context) {
        return Settings.System.getString(context.getContentResolver(), "ringtone");
    }

    /**
     * BSSID of the current connection from getConnectionInfo2; the annotation records the Wi-Fi
     * state permission.
     */
    @AttrGatheringMethod(attrName = "wifi_connection_info_bssid", permission = Manifest.permission.ACCESS_WIFI_STATE, threeDsIndex = "A029")
    public static String getWifiBssid(Context context) {
        return getConnectionInfo2(context).getBSSID();
    }

    /**
     * Build.VERSION.PREVIEW_SDK_INT as a decimal string; it is "0" on release builds.
     */
    @AttrGatheringMethod(attrName = "build_version_preview_sdk_int", minOSVersion = 23, threeDsIndex = "A062")
    @SuppressLint("InlinedApi")
    public static String getPreviewSdkInt(Context context) {
        return String.valueOf(Build.VERSION.PREVIEW_SDK_INT);
    }

    /**
     * A new TamperDetector is built on each call, so nothing from an earlier check is reused here.
     */
    @AttrGatheringMethod(attrName = "tampered", threeDsIndex = "SW02")
    public static Boolean isTampered(Context context) {
        TamperDetector detector = new TamperDetector();
        return detector.isTampered(context);
    }

    /**
     * Never returns the voicemail number itself: a present number is replaced by its SHA-256 hex
     * digest.
     */
    @AttrGatheringMethod(attrName = "tm_voice_mail_number", permission = Manifest.permission.READ_PHONE_STATE, threeDsIndex = "A020")
    @SuppressLint("MissingPermission")
    public static String getVoiceMailNumber2(Context context) {
        String phoneNumber = getTelephonyManager(context).getVoiceMailNumber();

        // A null number yields an empty string rather than null or a digest of an empty value.
        if (phoneNumber != null) {
            return StringUtils2.sha256HexOfString(phoneNumber);
        } else {
            return "";
        }
    }

    /**
     * True only when the global auto_time flag is exactly "1".
     */
    @AttrGatheringMethod(attrName = "is_auto_time_enabled", minOSVersion = 17, returnType = Attribute.ReturnType.BOOLEAN, threeDsIndex = "A088")
    public static Boolean isAutoTimeEnabled(Context context) {
        return "1".equals(Settings.Global.getString(context.getContentResolver(), "auto_time"));
    }

    @AttrGatheringMethod(attrName = "is_vibrate_when_ringing_enabled", minOSVersion = 23, returnType = Attribute.ReturnType.BOOLEAN, threeDsIndex = "A123")
    @SuppressLint("InlinedApi")
    public static Boolean isVibrateWhenRinging(Context context) {
        return "1".equals(Settings.System.getString(context.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING));
    }

    @AttrGatheringMethod(attrName = "build_version_security_patch", minOSVersion = 23, threeDsIndex = "A064")
    @SuppressLint("InlinedApi")
    public static String getSecurityPatch(Context context) {
        return Build.VERSION.SECURITY_PATCH;
    }

    /**
     * True only when the DTMF tone type setting reads exactly "1".
     */
    @AttrGatheringMethod(attrName = "dtmf_tone_type_when_dialing", minOSVersion = 23, returnType = Attribute.ReturnType.BOOLEAN, threeDsIndex = "A103")
    @SuppressLint("InlinedApi")
    public static Boolean isDtmfToneTypeWhenDialing(Context context) {
        return "1".equals(Settings.System.getString(context.getContentResolver(), Settings.System.DTMF_TONE_TYPE_WHEN_DIALING));
    }

    /**
     * WifiInfo.getNetworkId returns −1 when not associated with a network, so the result is then
     * "-1".
     */
    @AttrGatheringMethod(attrName = "wifi_connection_info_network_id", permission = Manifest.permission.ACCESS_WIFI_STATE, threeDsIndex = "A031")
    public static String getWifiNetworkId(Context context) {
        return String.valueOf(getConnectionInfo2(context).getNetworkId());
    }

    @AttrGatheringMethod(attrName = "tm_is_hearing_aid_compatibility_supported", minOSVersion = 23, returnType = Attribute.ReturnType.BOOLEAN, threeDsIndex = "A022")
    @SuppressLint("NewApi")
    public static Boolean isHearingAidCompatibilitySupported2(Context context) {
        return getTelephonyManager(context).isHearingAidCompatibilitySupported();
    }

    @AttrGatheringMethod(attrName = "is_wifi_networks_available_notification_on", minOSVersion = 17, returnType = Attribute.ReturnType.BOOLEAN, threeDsIndex = "A098")
    public static Boolean isWifiNetworksAvailableNotificationOn(Context context) {
        return "1".equals(Settings.Global.getString(context.getContentResolver(), Settings.Global.WIFI_NETWORKS_AVAILABLE_NOTIFICATION_ON));
    }

    @AttrGatheringMethod(attrName = "rtt_calling_mode", minOSVersion = 28, returnType = Attribute.ReturnType.BOOLEAN, threeDsIndex = "A150")
    public static Boolean isRttCallingMode(Context context) {
        return "1".equals(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.RTT_CALLING_MODE));
    }

    /**
     * Counts the locales the Java runtime reports as available and returns the count as a decimal
     * string.
     */
    @AttrGatheringMethod(attrName = "available_locales_count", threeDsIndex = "A130")
    public static String getAvailableLocalesCount(Context context) {
        Locale[] availLocale = Locale.getAvailableLocales();
        return String.valueOf(availLocale.length);
    }

    /**
     * A new RootDetector is created on each call and its isDeviceRooted result is returned.
     */
    @AttrGatheringMethod(attrName = "rooted", threeDsIndex = "SW01")
    public static Boolean isRooted(Context context) {
        RootDetector rootDetector = new RootDetector();
        return rootDetector.isDeviceRooted();
    }

    @AttrGatheringMethod(attrName = "tm_is_sms_capable", minOSVersion = 21, returnType = Attribute.ReturnType.BOOLEAN, threeDsIndex = "A024")
    @SuppressLint("NewApi")
    public static Boolean isSmsCapable2(Context context) {
        return getTelephonyManager(context).isSmsCapable();
    }

    @AttrGatheringMethod(attrName = "transition_animation_scale", minOSVersion = 17, threeDsIndex = "A094")
    public static String getTransitionAnimationScale(Context context) {
        // Like the animator scale, a missing or non-integer stored value yields "0".
        return String.valueOf(Settings.Global.getInt(context.getContentResolver(), Settings.Global.TRANSITION_ANIMATION_SCALE, 0));
    }

    @AttrGatheringMethod(attrName = "is_auto_time_zone_enabled", minOSVersion = 17, returnType = Attribute.ReturnType.BOOLEAN, threeDsIndex = "A089")
    public static Boolean isAutoTimeZoneEnabled(Context context) {
        return "1".equals(Settings.Global.getString(context.getContentResolver(), Settings.Global.AUTO_TIME_ZONE));
    }

    /**
     * Despite the name, the timestamp is formatted in UTC rather than the device zone, as 14
     * digits in yyyyMMddHHmmss order.
     */
    @AttrGatheringMethod(attrName = "local_date_time", threeDsIndex = "C017")
    public static String getLocalDateTime(Context context) {
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        // Setting the formatter's zone to UTC makes the result independent of TimeZone.getDefault;
        // the default Locale is still used for the digits.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Turns the colon-separated enabled_accessibility_services setting into a mutable list, one
     * entry per service.
     */
    @AttrGatheringMethod(attrName = "enabled_accessibility_services", returnType = Attribute.ReturnType.LIST, threeDsIndex = "A073")
    public static List<String> getEnabledAccessibilityServices(Context context) {
        String enabledServices = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // A missing setting gives an empty list instead of null.
        if (enabledServices == null) {
            return new ArrayList<>();
        }
        // String.split drops trailing empty strings, but an empty stored value still gives a
        // one-element list holding "".
        return new ArrayList<>(Arrays.asList(enabledServices.split(":")));
    }

    /**
     * SSID of the current connection; WifiInfo returns a UTF-8 SSID wrapped in double quotes, so
     * callers see "\"Name\"" rather than Name.
     */
    @AttrGatheringMethod(attrName = "wifi_connection_info_ssid", permission = Manifest.permission.ACCESS_WIFI_STATE, threeDsIndex = "A030")
    public static String getWifiSsid(Context context) {
        return getConnectionInfo2(context).getSSID();
    }

    /**
     * The TTY capability check moves from TelephonyManager to TelecomManager depending on platform
     * level.
     */
    @AttrGatheringMethod(attrName = "tm_is_tty_mode_supported", minOSVersion = 23, returnType = Attribute.ReturnType.BOOLEAN, threeDsIndex = "A025")
    @SuppressLint({"NewApi", "MissingPermission"})
    public static Boolean isTtyModeSupported2(Context context) {
        // From Android 9 TelecomManager.isTtySupported answers; older levels ask
        // TelephonyManager.isTtyModeSupported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            TelecomManager m = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            return m.isTtySupported();
        } else {
            return getTelephonyManager(context).isTtyModeSupported();
        }
    }

    /**
     * Returns the stored brightness as an int string, or "0" when the key is missing or not an
     * integer.
     */
    @AttrGatheringMethod(attrName = "screen_brightness", threeDsIndex = "A112")
    public static String getScreenBrightness(Context context) {
        return String.valueOf(Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
    }

    @AttrGatheringMethod(attrName = "bluetooth_discoverability", threeDsIndex = "A100")
    public static String getBluetoothDiscoverability(Context context) {
        return Settings.System.getString(context.getContentResolver(), "bluetooth_discoverability");
    }

    /**
     * Copies the ABI array into a new ArrayList so the caller gets a mutable list detached from
     * Build's array.
     */
    @AttrGatheringMethod(attrName = "build_supported_32_bit_abis", minOSVersion = 21, returnType = Attribute.ReturnType.LIST, threeDsIndex = "A054")
    @SuppressLint("NewApi")
    public static List<String> getSupported32BitAbis(Context context) {
        return new ArrayList<>(Arrays.asList(Build.SUPPORTED_32_BIT_ABIS));
    }

    @AttrGatheringMethod(attrName = "tts_default_pitch", threeDsIndex = "A080")
    public static String getTtsDefaultPitch(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), "tts_default_pitch");
    }

    @AttrGatheringMethod(attrName = "is_data_roaming_1", minOSVersion = 17, returnType = Attribute.ReturnType.BOOLEAN, threeDsIndex = "A070")
    public static Boolean isDataRoamingEnabled(Context context) {
        return "1".equals(Settings.Global.getString(context.getContentResolver(), Settings.Global.DATA_ROAMING));
    }

    /**
     * Joins language and country with a hyphen, so English in the United States gives "en-US"; a
     * locale with no country gives "en-" with a trailing hyphen.
     */
    @AttrGatheringMethod(attrName = "locale", threeDsIndex = "C005")
    public static String getLocale(Context context) {
        Locale cn = Locale.getDefault();
        return cn.getLanguage() + "-" + cn.getCountry();
    }

    /**
     * Splits the enabled_input_methods setting on ':' into a mutable list; any text after a ';'
     * inside an entry stays part of that entry.
     */
    @AttrGatheringMethod(attrName = "enabled_input_methods_hash", returnType = Attribute.ReturnType.LIST, threeDsIndex = "A074")
    public static List<String> getEnabledInputMethods(Context context) {
        String m = Settings.Secure.getString(context.getContentResolver(), "enabled_input_methods");
        return new ArrayList<>(Arrays.asList(m.split(":")));
    }

    @AttrGatheringMethod(attrName = "stay_on_while_plugged_in", minOSVersion = 17, threeDsIndex = "A093")
    public static String getStayOnWhilePluggedIn(Context context) {
        return Settings.Global.getString(context.getContentResolver(), Settings.Global.STAY_ON_WHILE_PLUGGED_IN);
    }

    @AttrGatheringMethod(attrName = "tm_is_voice_capable", minOSVersion = 22, returnType = Attribute.ReturnType.BOOLEAN, threeDsIndex = "A026")
    @SuppressLint("NewApi")
    public static Boolean isVoiceCapable2(Context context) {
        return getTelephonyManager(context).isVoiceCapable();
    }

    /**
     * True only when the brightness mode is "1", the automatic mode; manual mode "0" or a missing
     * value gives false.
     */
    @AttrGatheringMethod(attrName = "screen_brightness_mode", returnType = Attribute.ReturnType.BOOLEAN, threeDsIndex = "A113")
    public static Boolean isScreenBrightnessModeEnabled(Context context) {
        return ("1").equals(Settings.System.getString(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
    }

    @AttrGatheringMethod(attrName = "wifi_is_5ghz_band_supported", minOSVersion = 21, permission = Manifest.permission.ACCESS_WIFI_STATE, returnType = Attribute.ReturnType.BOOLEAN, threeDsIndex = "A032")
    @SuppressLint({"MissingPermission", "NewApi"})
    public static Boolean is5GhzBandSupported(Context context) {
        return getWifiManager(context).is5GHzBandSupported();
    }

    /**
     * Same copying approach as the 32-bit list, applied to Build.SUPPORTED_64_BIT_ABIS.
     */
    @AttrGatheringMethod(attrName = "build_supported_64_bit_abis", minOSVersion = 21, returnType = Attribute.ReturnType.LIST, threeDsIndex = "A055")
    @SuppressLint("NewApi")
    public static List<String> getSupported64BitAbis(Context context) {
        return new ArrayList<>(Arrays.asList(Build.SUPPORTED_64_BIT_ABIS));
    }

    @AttrGatheringMethod(attrName = "tts_enabled_plugins", threeDsIndex = "A083")
    public static String getTtsEnabledPlugins(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), "tts_enabled_plugins");
    }

    @AttrGatheringMethod(attrName = "bluetooth_discoverability_timeout", threeDsIndex = "A101")
    public static String getBluetoothDiscoverabilityTimeout(Context context) {
        return Settings.System.getString(context.getContentResolver(), "bluetooth_discoverability_timeout");
    }

    /**
     * Returns the latitude of the last location held by the LocationHelper2 singleton, formatted
     * by StringUtils2.formatDouble.
     */
    @AttrGatheringMethod(attrName = "location_latitude", permission = Manifest.permission.ACCESS_FINE_LOCATION, threeDsIndex = "C011")
    public static String getLocationLatitude(Context context) {
        String lat = "";
        final Location location = LocationHelper2.getInstance().getLastLocation();

        // With no known last location the result stays an empty string rather than null.
        if (location != null) {
            lat = StringUtils2.formatDouble(location.getLatitude());
        }

        return lat;
    }

    @AttrGatheringMethod(attrName = "end_button_behavior", threeDsIndex = "A105")
    public static String getEndButtonBehavior(Context context) {
        return Settings.System.getString(context.getContentResolver(), "end_button_behavior");
    }

    @AttrGatheringMethod(attrName = "is_development_settings_enabled", minOSVersion = 17, returnType = Attribute.ReturnType.BOOLEAN, threeDsIndex = "A090")
    public static Boolean isDevelopmentSettingsEnabled(Context context) {
        return "1".equals(Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED));
    }

    @AttrGatheringMethod(attrName = "tm_is_world_phone", minOSVersion = 23, permission = Manifest.permission.READ_PHONE_STATE, returnType = Attribute.ReturnType.BOOLEAN, threeDsIndex = "A027")
    @SuppressLint("NewApi")
    public static Boolean isWorldPhone2(Context context) {
        return getTelephonyManager(context).isWorldPhone();
    }

    @AttrGatheringMethod(attrName = "screen_off_timeout", threeDsIndex = "A114")
    public static String getScreenOffTimeout(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
    }

    /**
     * Wi-Fi RTT support is answered through a different API depending on platform level.
     */
    @AttrGatheringMethod(attrName = "wifi_is_device_to_ap_rtt_supported", minOSVersion = 21, permission = Manifest.permission.ACCESS_WIFI_STATE, returnType = Attribute.ReturnType.BOOLEAN, threeDsIndex = "A033")
    @SuppressLint({"MissingPermission", "NewApi"})
    public static Boolean isWifiDeviceToApRttSupported(Context context) {
        // From Android 10 it checks the FEATURE_WIFI_RTT system feature; older levels call
        // WifiManager.isDeviceToApRttSupported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            PackageManager pm = context.getPackageManager();
            return pm.hasSystemFeature(PackageManager.FEATURE_WIFI_RTT);
        } else {
            return getWifiManager(context).isDeviceToApRttSupported();
        }
    }

    @AttrGatheringMethod(attrName = "build_tags", threeDsIndex = "A056")
    public static String getBuildTags(Context context) {
        return Build.TAGS;
    }

    @AttrGatheringMethod(attrName = "tts_default_rate", threeDsIndex = "A081")
    public static String getTtsDefaultRate(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), "tts_default_rate");
    }

    @AttrGatheringMethod(attrName = "build_board", threeDsIndex = "A042")
    public static String getBuildBoard(Context context) {
        return Build.BOARD;
    }

    /**
     * Same rules as getLocationLatitude: the last LocationHelper2 location's longitude, or an
     * empty string when none is known.
     */
    @AttrGatheringMethod(attrName = "location_longitude", permission = Manifest.permission.ACCESS_FINE_LOCATION, threeDsIndex = "C012")
    public static String getLocationLongitude(Context context) {
        String longitude = "";
        final Location location = LocationHelper2.getInstance().getLastLocation();

        if (location != null) {
            longitude = StringUtils2.formatDouble(location.getLongitude());
        }
        return longitude;
    }

    /**
     * Environment.getExternalStorageState returns a state word such as "mounted".
     */
    @AttrGatheringMethod(attrName = "external_storage_state", threeDsIndex = "A129")
    public static String getExternalStorageState(Context context) {
        return Environment.getExternalStorageState();
    }

    @AttrGatheringMethod(attrName = "is_dtmf_tone_when_dialing_enabled", returnType = Attribute.ReturnType.BOOLEAN, threeDsIndex = "A104")
    public static Boolean isDtmfToneWhenDialingEnabled(Context context) {
        return "1".equals(Settings.System.getString(context.getContentResolver(), Settings.System.DTMF_TONE_WHEN_DIALING));
    }

    @AttrGatheringMethod(attrName = "tm_line1_number", permission = Manifest.permission.READ_PHONE_STATE, threeDsIndex = "A005")
    @SuppressLint({"MissingPermission, NewApi"})
    public static String getLine1Number2(Context context) {
        String line1Number = getTelephonyManager(context).getLine1Number();
        // When StringUtils2.isNotNullOrEmpty rejects the number the result is an empty string, so
        // a missing number and a blank one are reported the same way.
        return StringUtils2.isNotNullOrEmpty(line1Number) ? StringUtils2.sha256HexOfString(line1Number) : "";
    }

    /**
     * Reports the real screen size with the larger side first, so the result does not change with
     * rotation.
     */
    @AttrGatheringMethod(attrName = "screen_resolution", threeDsIndex = "C008")
    @SuppressLint("ObsoleteSdkInt")
    public static String getScreenResolution(Context context) {
        Point point = new Point();
        int screenWidth = -1;
        int screenHeight = -1;

        Display display = getDefaultDisplay(context);
        // Without a display both sides keep the initial −1 and the result is "-1x-1".
        if (display != null) {
            // This includes the area taken up by status bar, if any.
            display.getRealSize(point);
            screenWidth = point.x;
            screenHeight = point.y;
        }
        // Equal sides take the else branch; both branches give the same text then. A 1080 by 2400
        // portrait screen gives "2400x1080", and so does the same screen in landscape.
        if (screenWidth > screenHeight) {
            return screenWidth + "x" + screenHeight;
        } else {
            return screenHeight + "x" + screenWidth;
        }
    }

    /**
     * Reads sys.settings_system_version from the Secure table; the annotation gives a maximum OS
     * level of 23.
     */
    @AttrGatheringMethod(attrName = "sys_prop_setting_version", maxOSVersion = 23, threeDsIndex = "A079")
    public static String getSysPropSettingVersion(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), "sys.settings_system_version");
    }

    /**
     * The Context is ignored and the same digit string is returned on every call.
     */
    @AttrGatheringMethod(attrName = "build_time", threeDsIndex = "A057")
    public static String getBuildTime(Context context) {
        return "1721730487783";
    }

    @AttrGatheringMethod(attrName = "tts_default_synth", threeDsIndex = "A082")
    public static String getTtsDefaultSynth(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), "tts_default_synth");
    }

    /**
     * Returns WifiManager.isEnhancedPowerReportingSupported from the application-context manager.
     */
    @AttrGatheringMethod(attrName = "wifi_is_enhanced_power_reporting_supported", minOSVersion = 21, permission = Manifest.permission.ACCESS_WIFI_STATE, returnType = Attribute.ReturnType.BOOLEAN, threeDsIndex = "A034")
    @SuppressLint({"MissingPermission", "NewApi"})
    public static Boolean isWifiEnhancedPowerReportingSupported(Context context) {
        return getWifiManager(context).isEnhancedPowerReportingSupported();
    }

    /**
     * Returns 1 or 0 on Android 9 and above; on older levels the value comes from
     * LocationHelper2.getLocationMode, which can throw the declared SettingNotFoundException.
     */
    @AttrGatheringMethod(attrName = "location_mode", threeDsIndex = "A077")
    public static Integer getLocationMode(Context context) throws Settings.SettingNotFoundException {
        // LocationManager.isLocationEnabled gives only on or off, so newer devices report 1 or 0
        // and never a finer mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return locationManager.isLocationEnabled() ? 1 : 0;
        }
        return LocationHelper2.getLocationMode(context);
    }

    /**
     * Returns the BCP 47 tag of the given locale, for example "en-US"; unlike getLocale, a locale
     * without a country gives just "en".
     */
    public static String getLanguageTag(Locale cn) {
        return cn.toLanguageTag();
    }

    @AttrGatheringMethod(attrName = "is_haptic_feedback_enabled", returnType = Attribute.ReturnType.BOOLEAN, threeDsIndex = "A107")
    public static Boolean isHapticFeedbackEnabled(Context context) {
        return "1".equals(Settings.System.getString(context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED));
    }

    /**
     * Returns the MMS user agent profile URL from TelephonyManager unchanged.
     */
    @AttrGatheringMethod(attrName = "tm_mms_user_agent_url", minOSVersion = 19, threeDsIndex = "A006")
    @SuppressLint("NewApi")
    public static String getMmsUserAgentUrl(Context context) {
        return getTelephonyManager(context).getMmsUAProfUrl();
    }

    /**
     * Lists the package names of every installed package that does not carry FLAG_SYSTEM, in the
     * order the PackageManager returns them.
     */
    public static List<String> getInstalledNonSystemPackageNames(Context context) {
        List<String> packageNames = new ArrayList<>();
        // Flags 0 asks for basic PackageInfo only; applicationInfo is still filled, which the flag
        // check below relies on.
        List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(0);

        for (int i = 0; i < packageInfoList.size(); i++) {
            PackageInfo pInfo = packageInfoList.get(i);

            // A package passes only when the FLAG_SYSTEM bit is clear, so preinstalled system
            // packages, including updated ones that keep the flag, are left out.
            if ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                // Only non-system packages
                String packageName = pInfo.packageName;
                packageNames.add(packageName);
            }
        }

        return packageNames;
    }

    /**
     * Counts the features listed by getSystemAvailableFeatures; getSystemAvailableFeaturesHash
     * turns this count into its attribute value.
     */
    public static int getSystemAvailableFeatureCount(Context context) {
        return context.getPackageManager().getSystemAvailableFeatures().length;
    }

    @AttrGatheringMethod(attrName = "build_type", threeDsIndex = "A058")
    public static String getBuildType(Context context) {
        return Build.TYPE;
    }

    /**
     * Font scale is stored as a decimal such as "1.0"; getInt returns the default 0 whenever the
     * text does not parse as an integer.
     */
    @AttrGatheringMethod(attrName = "font_scale", threeDsIndex = "A106")
    public static String getFontScale(Context context) {
        return String.valueOf(Settings.System.getInt(context.getContentResolver(), Settings.System.FONT_SCALE, 0));
    }

    @AttrGatheringMethod(attrName = "wifi_is_p2p_supported", minOSVersion = 21, permission = Manifest.permission.ACCESS_WIFI_STATE, returnType = Attribute.ReturnType.BOOLEAN, threeDsIndex = "A035")
    @SuppressLint({"MissingPermission", "NewApi"})
    public static Boolean isWifiP2pSupported(Context context) {
        return getWifiManager(context).isP2pSupported();
    }

    @AttrGatheringMethod(attrName = "build_manufacturer", threeDsIndex = "A050")
    public static String getBuildManufacturer(Context context) {
        return Build.MANUFACTURER;
    }

    /**
     * Builds a new SdkAppIdStore from the Context on each call and returns its getSdkAppId value.
     */
    @AttrGatheringMethod(attrName = "sdk_app_id", threeDsIndex = "C014")
    public static String getSdkAppId(Context context) {
        final SdkAppIdStore appIdStore = new SdkAppIdStore(context);
        return appIdStore.getSdkAppId();
    }

    @AttrGatheringMethod(attrName = "build_bootloader", threeDsIndex = "A043")
    public static String getBuildBootloader(Context context) {
        return Build.BOOTLOADER;
    }

    @AttrGatheringMethod(attrName = "tm_mms_user_agent", minOSVersion = 19, threeDsIndex = "A007")
    @SuppressLint("NewApi")
    public static String getMmsUserAgent2(Context context) {
        return getTelephonyManager(context).getMmsUserAgent();
    }

    @AttrGatheringMethod(attrName = "use_google_mail", minOSVersion = 17, threeDsIndex = "A096")
    public static String getUseGoogleMail(Context context) {
        return Settings.Global.getString(context.getContentResolver(), "use_google_mail");
    }

    /**
     * The meaning of the answer changes with platform level, since the per-app install permission
     * replaced the global setting.
     */
    @AttrGatheringMethod(attrName = "is_install_non_market_apps_enabled", returnType = Attribute.ReturnType.BOOLEAN, threeDsIndex = "A076")
    public static Boolean isInstallNonMarketAppsEnabled(Context context) {
        // From Android 8 this asks whether this app may request package installs; older levels
        // read the global install_non_market_apps flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return context.getPackageManager().canRequestPackageInstalls();
        } else {
            return "1".equals(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS));
        }
    }

    @AttrGatheringMethod(attrName = "build_user", threeDsIndex = "A059")
    public static String getBuildUser(Context context) {
        return Build.USER;
    }

    @AttrGatheringMethod(attrName = "is_accessibility_display_inversion_enabled", minOSVersion = 21, returnType = Attribute.ReturnType.BOOLEAN, threeDsIndex = "A065")
    @SuppressLint("InlinedApi")
    public static Boolean isAccessibilityDisplayInversionEnabled(Context context) {
        return "1".equals(Settings.Secure.getString(context.getContentResolver(), "accessibility_display_inversion_enabled"));
    }

    /**
     * The attribute value is the number of system features as a decimal string, taken from
     * getSystemAvailableFeatureCount.
     */
    @AttrGatheringMethod(attrName = "system_available_features_hash", threeDsIndex = "A127")
    public static String getSystemAvailableFeaturesHash(Context context) {
        return String.valueOf(getSystemAvailableFeatureCount(context));
    }

    @AttrGatheringMethod(attrName = "tm_network_country_iso", threeDsIndex = "A008")
    public static String getNetworkCountryIso2(Context context) {
        return getTelephonyManager(context).getNetworkCountryIso();
    }

    /**
     * Builds a StatFs for Environment.getRootDirectory().getName() and reports its getTotalBytes
     * as a decimal string.
     */
    @AttrGatheringMethod(attrName = "total_bytes", minOSVersion = 18, threeDsIndex = "A136")
    public static String getTotalBytes2(Context context) {
        StatFs statFs = new StatFs(Environment.getRootDirectory().getName());
        return String.valueOf(statFs.getTotalBytes());
    }

    /**
     * Returns WifiManager.isPreferredNetworkOffloadSupported; the annotation records the Wi-Fi
     * state permission and a minimum OS level of 21.
     */
    @AttrGatheringMethod(attrName = "wifi_is_preferred_network_offload_supported", minOSVersion = 21, permission = Manifest.permission.ACCESS_WIFI_STATE, returnType = Attribute.ReturnType.BOOLEAN, threeDsIndex = "A036")
    @SuppressLint({"MissingPermission", "NewApi"})
    public static Boolean isWifiPreferredNetworkOffloadSupported(Context context) {
        return getWifiManager(context).isPreferredNetworkOffloadSupported();
    }
}
