/*
 * Callback that receives a view's measured width and height after a measure pass.
 */
package com.didi.alvilix.driver.base.hummer;

public interface OnHeightChangeListener {
    void onHeightChanged(int width,int height);
}
