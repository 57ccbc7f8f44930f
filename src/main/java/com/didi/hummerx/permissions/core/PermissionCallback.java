/*
 * One-method callback that receives result data and may return a value.
 */
package com.didi.hummerx.permissions.core;

public interface PermissionCallback {
    Object call(Object data);
}
