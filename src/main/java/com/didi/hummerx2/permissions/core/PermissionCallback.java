/*
 * Single-method callback that receives a result object and may return a value.
 */
package com.didi.hummerx2.permissions.core;

public interface PermissionCallback {
    Object call(Object object);

}
