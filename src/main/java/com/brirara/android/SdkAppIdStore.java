/*
 * Returns a random UUID that stays the same for a given app version code. The first call for a
 * version generates the UUID and stores it in shared preferences under a key built from the
 * version code. Later calls read it back, and a new version code gets a new id.
 */
package com.brirara.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

import org.garmeza.threeds.core.exceptions.SDKRuntimeException;

 final class SdkAppIdStore {
     public final Context context;
     public final SharedPreferences preferences;
     public final String prefix = "SdkAppId-";

     public SdkAppIdStore(Context context) {
         this.context = context;
         this.preferences = SdkUtils.getPrefs(context);
     }

     public final String generateUuid() {
         return UUID.randomUUID().toString();
     }

     public final String getStoredValue(String key) {
         return this.preferences.getString(key, null);
     }

     public final void storeValue(String key, String value) {
         SharedPreferences.Editor editor = this.preferences.edit();
         editor.putString(key, value);
         // apply writes to disk in the background but updates the in-memory preferences at once,
         // so an immediate second call already finds the value.
         editor.apply();
     }

     public String getSdkAppId() {
         String packageName = this.context.getPackageName();
         String prefsKey;
         try {
             // For example, version code 12 gives the key SdkAppId-12.
             prefsKey = "SdkAppId-" + this.context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
         } catch (PackageManager.NameNotFoundException e) {
             Error error = Error.GENERIC_SDK_ERROR;
             throw new SDKRuntimeException(error.getDescription(), error.getCode(), e);
         }
         String value = getStoredValue(prefsKey);
         if (value != null) {
             return value;
         }
         String uuid = generateUuid();
         storeValue(prefsKey, uuid);
         return uuid;
     }
 }
