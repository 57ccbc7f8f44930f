/*
 * Lists the permission kinds that PermissionDescUtils maps to description strings; getAllTypes
 * returns a new array in declaration order.
 */
package com.didi.alvilix.driver.base.ui.widget.permission;

public enum PermissionType {
    LOCATION, CAMERA, AUDIO, CONTACT, EXTERNAL_STORAGE, REMIND_PERMISSION, REMIND_WORK_PERMISSION, BLUETOOTH;

    public static PermissionType[] getAllTypes() {
        return new PermissionType[]{LOCATION, CAMERA, AUDIO, CONTACT, EXTERNAL_STORAGE, REMIND_PERMISSION, REMIND_WORK_PERMISSION, BLUETOOTH};
    }
}
