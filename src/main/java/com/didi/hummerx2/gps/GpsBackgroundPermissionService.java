/*
 * Requests background location through a chain. doRequest checks fine location with a fresh
 * GpsFinePermissionService and asks for it if it is missing. Only after fine location is granted
 * does it move on to requestBackgroundPerm. Grants and denials from that last step, and a
 * fine-location denial, go straight to the caller's callback. AutoService registers the class as
 * an IPermissionService implementation for service-loader lookup.
 */
package com.didi.hummerx2.gps;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.RequiresApi;

import com.didi.hummerx2.permissionhelper.AbstractPermissionService;
import com.didi.hummerx2.permissionhelper.IPermissionService;
import com.didi.hummerx2.permissionhelper.OnPermissionCallback;
import com.didi.hummerx2.permissionhelper.PermissionInterceptor;
import com.didi.hummerx2.permissionhelper.PermissionsHelper;
import com.google.auto.service.AutoService;

import java.util.Collections;
import java.util.List;

@Keep
@AutoService(IPermissionService.class)
public class GpsBackgroundPermissionService extends AbstractPermissionService {

    /**
     * Tag that identifies this service; getPermissionTagName returns it.
     */
    public static final String TAG_PERMISSION_GPS_BACKGROUND = "tag_permission_gps_background";

    @Override
    public void doRequest(final Context context, final OnPermissionCallback callback) {
        new StringBuilder().append("request tag: ").append(getPermissionTagName());
        final GpsFinePermissionService fineService = new GpsFinePermissionService();
        // 先查询是否有定位权限，有定位权限则请求后台定位
        if (fineService.checkPermission(context)) {
            // Fine location is already held, so the background request can start right away.
            requestBackgroundPerm(context, callback);
        } else {
            // 没有定位权限，先请求定位权限
            fineService.doRequest(context, new OnPermissionCallback() {

                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    // 有了定位权限，才去请求后台
                    requestBackgroundPerm(context, callback);
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    // Background location is never requested if fine location is refused; the
                    // caller gets the fine-location denial list and flag unchanged.
                    callback.onDenied(permissions, never);
                }
            });
        }
    }

    /**
     * Below API 29 background location comes with fine location, so the callback is granted at
     * once. Does nothing when no permission name is returned, so the callback is not invoked then.
     */
    private void requestBackgroundPerm(Context context, final OnPermissionCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            callback.onGranted(Collections.singletonList(Manifest.permission.ACCESS_FINE_LOCATION), true);
            return;
        }
        if (TextUtils.isEmpty(getPermission())) {
            return;
        }
        // The request goes through PermissionsHelper with a PermissionInterceptor attached, and
        // both outcomes are forwarded unchanged to the caller's callback.
        PermissionsHelper.from(context)
                .addPermissions(getPermission())
                .setInterceptor(new PermissionInterceptor())
                .requestPermissions(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        callback.onGranted(permissions, all);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        callback.onDenied(permissions, never);
                    }
                });

    }

    /**
     * Within this class this is called only after requestBackgroundPerm has confirmed API 29 or
     * higher, which the annotation demands.
     */
    @RequiresApi(29)
    @Override
    public String getPermission() {
        return Manifest.permission.ACCESS_BACKGROUND_LOCATION;
    }

    @Override
    public String getPermissionTagName() {
        return TAG_PERMISSION_GPS_BACKGROUND;
    }
}
