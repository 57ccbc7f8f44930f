/*
 * Builds a user-agent string from the Android release and this app's package name and version
 * name, and keeps a name-to-value property map in which an empty value deletes the entry.
 */
package com.didi.sdk.net.rpc.http;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.didi.sdk.net.UserAgent;

import java.util.HashMap;
import java.util.Map;

class WebUserAgent implements UserAgent {

    private final String mPackageName;
    private final PackageManager mPackageManager;
    private final Map<String, String> mProperties = new HashMap<>();

    WebUserAgent(Context context) {
        mPackageName = context.getPackageName();
        mPackageManager = context.getPackageManager();
    }

    /**
     * Example: release 13, package com.example.app and version 2.1 give "Android/13
     * com.example.app/2.1".
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Android/");
        stringBuilder.append(Build.VERSION.RELEASE);
        // If the package lookup throws NameNotFoundException, the catch appends nothing, so only
        // "Android/<release>" is returned.
        try {
            final String versionName = mPackageManager.getPackageInfo(mPackageName, 0).versionName;
            stringBuilder.append(" ");
            stringBuilder.append(mPackageName);
            stringBuilder.append("/");
            stringBuilder.append(versionName);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return stringBuilder.toString();
    }

    @Override
    public String getProperty(String name) {
        return mProperties.get(name);
    }

    @Override
    public boolean hasProperty(String name) {
        return mProperties.containsKey(name);
    }

    @Override
    public void setProperty(String name, String value) {
        // A null or empty name is rejected with IllegalArgumentException before the map is
        // touched.
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("Empty property name");
        }
        // A null or empty value removes the entry, so hasProperty then returns false and
        // getProperty returns null for that name.
        if (TextUtils.isEmpty(value)) {
            mProperties.remove(name);
        } else {
            mProperties.put(name, value);
        }
    }

}
