/*
 * Declares fine location as a permission service by supplying the platform permission name and its
 * tag, with @AutoService registration. GpsBackgroundPermissionService creates one of these to
 * check and request fine location before it asks for background access.
 */
package com.didi.hummerx.gps;

import android.Manifest;

import androidx.annotation.Keep;

import com.didi.hummerx.permissionhelper.AbstractPermissionService;
import com.didi.hummerx.permissionhelper.IPermissionService;
import com.google.auto.service.AutoService;

@AutoService(IPermissionService.class)
@Keep
public class GpsFinePermissionService extends AbstractPermissionService {
    /**
     * GPS 定位权限
     */
    public static final String TAG_PERMISSION_GPS_FINE = "tag_permission_gps_fine";

    @Override
    public String getPermission() {
        return Manifest.permission.ACCESS_FINE_LOCATION;
    }

    @Override
    public String getPermissionTagName() {
        return TAG_PERMISSION_GPS_FINE;
    }

}
