/*
 * Describes the read-contacts permission to the shared permission helper by giving the Android
 * permission string and a tag name. @AutoService registers the class as an IPermissionService
 * implementation so it can be found by service-loader lookup.
 */
package com.didi.hummerx2.contacts;

import android.Manifest;

import androidx.annotation.Keep;

import com.didi.hummerx2.permissionhelper.AbstractPermissionService;
import com.didi.hummerx2.permissionhelper.IPermissionService;
import com.google.auto.service.AutoService;

/**
 * 联系人权限申请
 */
@Keep
@AutoService(IPermissionService.class)
public class ContactsPermissionService extends AbstractPermissionService {

    public static final String TAG_PERMISSION_READ_CONTACTS = "tag_permission_read_contacts";

    @Override
    public String getPermission() {
        return Manifest.permission.READ_CONTACTS;
    }

    @Override
    public String getPermissionTagName() {
        return TAG_PERMISSION_READ_CONTACTS;
    }

}
