/*
 * Immutable pair of a message text and a visibility flag, both fixed at construction.
 */
package com.didi.navi.core.model;

/**
 * VDR提示
 */
public class VdrToast {
    //提示文案
    public final String text;
    //组件可见
    public final boolean visible;

    public VdrToast(String text, boolean visible){
        this.text = text;
        this.visible = visible;
    }
}
