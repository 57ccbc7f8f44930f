/*
 * Declares coarse location as a permission service by supplying the platform permission name and
 * the tag that identifies it. Everything else comes from AbstractPermissionService, and
 * @AutoService registers the class for ServiceLoader lookup as an IPermissionService.
 */
package com.didi.hummerx.gps;

import android.Manifest;

import androidx.annotation.Keep;

import com.didi.hummerx.permissionhelper.AbstractPermissionService;
import com.didi.hummerx.permissionhelper.IPermissionService;
import com.google.auto.service.AutoService;

@AutoService(IPermissionService.class)
@Keep
public class GpsCoarsePermissionService extends AbstractPermissionService {
    /**
     * GPS 定位权限
     */
    public static final String TAG_PERMISSION_GPS_COARSE = "tag_permission_gps_coarse";

    @Override
    public String getPermission() {
        return Manifest.permission.ACCESS_COARSE_LOCATION;
    }

    @Override
    public String getPermissionTagName() {
        return TAG_PERMISSION_GPS_COARSE;
    }

}
