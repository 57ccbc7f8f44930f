/*
 * Declares fine location as a permission service registered through AutoService; the
 * background-location service also creates one directly to check and request fine location before
 * asking for background access.
 */
package com.didi.hummerx2.gps;

import android.Manifest;

import androidx.annotation.Keep;

import com.didi.hummerx2.permissionhelper.AbstractPermissionService;
import com.didi.hummerx2.permissionhelper.IPermissionService;
import com.google.auto.service.AutoService;

@Keep
@AutoService(IPermissionService.class)
public class GpsFinePermissionService extends AbstractPermissionService {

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
