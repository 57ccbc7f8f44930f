/*
 * Base for verification alerts; each subclass sets type to TYPE_TOAST or TYPE_DIALOG.
 */
package com.sdk.poibase.model.waypoint;

/**
 * 关于校验的弹窗的基类
 */
public abstract class VerifyAlert {
    public static final int TYPE_TOAST = 1;
    public static final int TYPE_DIALOG = 2;
    public int type;

    public int getType() {
        return type;
    }
}
