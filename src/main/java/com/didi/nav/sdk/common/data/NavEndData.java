/*
 * Wraps a single Drawable that may be null and can be replaced through setDrawable, with a
 * toString that prints it.
 */
package com.didi.nav.sdk.common.data;

import android.graphics.drawable.Drawable;

public class NavEndData {

    public Drawable drawable;

    public NavEndData(Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public String toString() {
        return "NavEndData{" + "drawable=" + drawable + '}';
    }
}
