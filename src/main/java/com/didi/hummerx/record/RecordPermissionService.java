/*
 * Supplies the record-audio permission name and its tag to the shared AbstractPermissionService
 * logic, which performs the check and the request. @AutoService registers the class as an
 * IPermissionService implementation, and @Keep retains it through shrinking.
 */
package com.didi.hummerx.record;

import android.Manifest;

import androidx.annotation.Keep;

import com.didi.hummerx.permissionhelper.AbstractPermissionService;
import com.didi.hummerx.permissionhelper.IPermissionService;
import com.google.auto.service.AutoService;

@Keep
@AutoService(IPermissionService.class)
public class RecordPermissionService extends AbstractPermissionService {

    public static final String TAG_PERMISSION_RECORD = "tag_permission_record";

    @Override
    public String getPermission() {
        return Manifest.permission.RECORD_AUDIO;
    }

    @Override
    public String getPermissionTagName() {
        return TAG_PERMISSION_RECORD;
    }
}
