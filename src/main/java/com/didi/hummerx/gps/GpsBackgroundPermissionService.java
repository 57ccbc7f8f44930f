/*
 * Requests Android background location permission, making sure fine location is granted first.
 * doRequest checks fine location through a new GpsFinePermissionService; if it is missing, that
 * service's request runs first, and only its grant leads on to requestBackgroundPerm, while its
 * denial goes straight to the caller's callback. requestBackgroundPerm then asks for the
 * background permission through PermissionsHelper and forwards both outcomes unchanged.
 * @AutoService lists the class as an IPermissionService implementation for ServiceLoader lookup.
 */
package com.didi.hummerx.gps;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.RequiresApi;

import com.didi.hummerx.permissionhelper.AbstractPermissionService;
import com.didi.hummerx.permissionhelper.IPermissionService;
import com.didi.hummerx.permissionhelper.OnPermissionCallback;
import com.didi.hummerx.permissionhelper.PermissionInterceptor;
import com.didi.hummerx.permissionhelper.PermissionsHelper;
import com.google.auto.service.AutoService;

import java.util.ArrayList;
import java.util.List;

@AutoService(IPermissionService.class)
@Keep
public class GpsBackgroundPermissionService extends AbstractPermissionService {
    /**
     * GPS 定位权限
     */
    public static final String TAG_PERMISSION_GPS_BACKGROUND = "tag_permission_gps_background";

    private void requestBackgroundPerm(Context context, OnPermissionCallback callback) {
        // Below Android Q background location comes with fine location, so the callback is told
        // it is granted. When no permission name is set, nothing is requested and the callback is
        // never called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !TextUtils.isEmpty(getPermission())) {
            PermissionsHelper.with(context)
                    .permission(getPermission())
                    .interceptor(new PermissionInterceptor())
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onDenied(List<String> list, boolean never) {
                            callback.onDenied(list, never);
                        }

                        @Override
                        public void onGranted(List<String> list, boolean all) {
                            callback.onGranted(list, all);
                        }
                    });
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            callback.onGranted(new ArrayList<>(), true);
        }
    }

    @Override
    public void doRequest(Context context, OnPermissionCallback callback) {
        new StringBuilder("request tag: ").append(getPermissionTagName());
        AbstractPermissionService fineService = new GpsFinePermissionService();
        // Fine location is already granted, so its request is skipped and the background step runs
        // at once.
        if (fineService.checkPermission(context)) {
            requestBackgroundPerm(context, callback);
        } else {
            fineService.doRequest(context, new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> list, boolean all) {
                    // Any grant callback moves on to the background request, whatever the all flag
                    // says.
                    requestBackgroundPerm(context, callback);
                }

                @Override
                public void onDenied(List<String> list, boolean never) {
                    // A fine location denial ends the chain, and the background permission is
                    // never asked for.
                    callback.onDenied(list, never);
                }
            });
        }
    }

    @Override
    @RequiresApi(29)
    public String getPermission() {
        return Manifest.permission.ACCESS_BACKGROUND_LOCATION;
    }

    @Override
    public String getPermissionTagName() {
        return TAG_PERMISSION_GPS_BACKGROUND;
    }

}
