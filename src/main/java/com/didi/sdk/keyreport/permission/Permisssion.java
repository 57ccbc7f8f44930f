package com.didi.sdk.keyreport.permission;

/**
 * The permissions whose purpose the report pages explain (see PermissionDescUtil) before they ask
 * for them.
 */
public enum Permisssion {
    LOCTION,
    RECORD_AUDIO,
    CAMERA,
    EXTERNAL_STORAGE,
    CONTACT
}
