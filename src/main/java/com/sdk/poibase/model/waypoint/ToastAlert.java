/*
 * Toast-style verification alert carrying one message; the constructor sets type to TYPE_TOAST.
 */
package com.sdk.poibase.model.waypoint;

/**
 * Toast弹窗类
 */
public class ToastAlert extends VerifyAlert {
    public final String message;

    public String getMessage() {
        return message;
    }

    public ToastAlert(String message) {
        this.message = message;
        type = TYPE_TOAST;
    }
}
