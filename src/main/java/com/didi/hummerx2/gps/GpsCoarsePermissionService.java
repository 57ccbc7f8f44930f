/*
 * Declares coarse location as a permission service by giving the base class the coarse-location
 * permission name and a tag to identify it, and AutoService registers it for service-loader
 * lookup.
 */
package com.didi.hummerx2.gps;

import android.Manifest;

import androidx.annotation.Keep;

import com.didi.hummerx2.permissionhelper.AbstractPermissionService;
import com.didi.hummerx2.permissionhelper.IPermissionService;
import com.google.auto.service.AutoService;

@Keep
@AutoService(IPermissionService.class)
public class GpsCoarsePermissionService extends AbstractPermissionService {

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
