/*
 * Base activity that registers itself with ActivityMaintenance for its lifetime, logs lifecycle
 * steps under its class name plus hash code, and tracks whether it is between onResume and
 * onPause. It also relays permission results to the EasyPermissions callbacks the caller has set.
 * Subclasses must supply getPageName.
 */
package com.didi.alvilix.driver.base.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.didi.alvilix.driver.base.APPConstants;
import com.didi.alvilix.driver.base.log.CoreLog;
import com.didi.alvilix.driver.base.ui.support.ActivityMaintenance;
import com.didi.alvilix.driver.base.utils.PermissionUtils;
import com.didi.ph.foundation.log.PLog;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * description:  some functions about activity life
 */
public abstract class BaseActivity extends AppCompatActivity implements PermissionUtils.PermissionCallbacks {

    private static final String TAG = "Activity";
    /**
     * True only between onResume and onPause.
     */
    private boolean foreground = false;
    protected String mTag;
    private EasyPermissions.PermissionCallbacks mPermissionCallbacks;

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 判断是否是前台显示
     *
     * @return 是否在前台显示
     */
    public final boolean isForeground() {
        return foreground;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full class name, used as the prefix of every lifecycle log line.
        mTag = this.getClass().getName();
        ActivityMaintenance.getInstance().add(this);
        CoreLog.info(TAG, "[onCreate] " + mTag + this.hashCode());
    }

    @Override
    public void onDestroy() {
        // Matches the add in onCreate, so the registry does not keep a destroyed activity.
        ActivityMaintenance.getInstance().remove(this);
        super.onDestroy();
        CoreLog.info(TAG, "[onDestroy] " + mTag + this.hashCode());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PLog.info(TAG, "[onNewIntent] " + mTag + this.hashCode());
    }

    @Override
    public void onPause() {
        foreground = false;
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without callbacks set, results are handled only by super.
        if (mPermissionCallbacks != null) {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, mPermissionCallbacks);
        }
    }

    @Override
    public void onResume() {
        foreground = true;
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        PLog.info(TAG, "[onStart] " + mTag + this.hashCode());
    }

    @Override
    public void onStop() {
        PLog.info(TAG, "[onStop] " + mTag + this.hashCode());
        super.onStop();
    }

    @Override
    public void setPermissionCallbacks(EasyPermissions.PermissionCallbacks permissionCallbacks){
        mPermissionCallbacks = permissionCallbacks;
    }

    public boolean somePermissionPermanentlyDenied(
            @NonNull List<String> perms) {
        // Below API 23 there are no runtime permissions, so none can be permanently denied.
        if (APPConstants.sdkVersion < Build.VERSION_CODES.M) {
            return false;
        }
        for (String permission : perms) {
            // Calls super, not the override below that always returns false. A permission whose
            // rationale should not be shown counts as permanently denied, so one such permission
            // in the list gives true.
            if (!super.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    public Context getContext(){
        return this;
    }

    public abstract String getPageName();

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        return false;
    }
}
