package com.didi.sdk.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * The look of an {@link AlertDialogFragment}: which icon heads it.
 */
public class AlertController {

    /** INFO asks for attention (orange), WHITECORRECT reports something done (green). */
    public enum IconType {
        INFO(Color.parseColor("#FC9153")),
        WHITECORRECT(Color.parseColor("#4CBB6C"));

        private final int mColor;

        IconType(int color) {
            mColor = color;
        }

        /** A plain round mark in the type's colour. */
        ShapeDrawable newDrawable(int size) {
            ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
            drawable.getPaint().setColor(mColor);
            drawable.setIntrinsicWidth(size);
            drawable.setIntrinsicHeight(size);
            return drawable;
        }
    }
}
