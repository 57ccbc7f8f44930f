/*
 * A map element exposed to accessibility, with a node id, screen bounds, touchable text and a
 * hover click.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.graphics.RectF;

public interface IAccessibilityElement {
    int getAccessNodeId();

    boolean isAccessibilityEnable();

    boolean isVisible();

    void performHoverEventClick();

    RectF getScreenBound();

    String getTouchableContent();
}
