/*
 * Holds what a big view displays: either a Drawable or a vector flag. setDrawable and setAsVector
 * keep the two exclusive. Setting a drawable clears the flag, and choosing vector sets the
 * drawable to null, so isVector() true always comes with a null drawable.
 */
package com.didi.nav.sdk.common.data;

import android.graphics.drawable.Drawable;

public class BigViewData {

    public static final String TYPE_CROSS = "TYPE_CROSS";

    public static final String TYPE_NAV_END = "TYPE_NAV_END";

    public Drawable drawable;

    public boolean isVector;

    public BigViewData(Drawable drawable) {
        setDrawable(drawable);
    }

    public BigViewData(boolean vector) {
        setAsVector();
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public boolean isVector() {
        return isVector;
    }

    public void setDrawable(Drawable drawable) {
        this.isVector = false;
        this.drawable = drawable;
    }

    public void setAsVector() {
        this.isVector = true;
        this.drawable = null;
    }

    @Override
    public String toString() {
        return "BigViewData{" +
                "drawable=" + drawable +
                ", isVector=" + isVector +
                '}';
    }
}
