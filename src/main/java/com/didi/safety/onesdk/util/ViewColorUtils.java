package com.didi.safety.onesdk.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

/**
 * Colours and backgrounds from the theme colours the server sends with a card ("#RRGGBB" or
 * "#AARRGGBB"); a colour that is missing or doesn't parse falls back to the default orange.
 */
public final class ViewColorUtils {

    public static final int DEFAULT_THEME_COLOR = 0xFFFF7E33;
    public static final float CORNER_RADIUS = 100f;
    public static final int STROKE_WIDTH = 2;

    private ViewColorUtils() {
    }

    public static int parseColor(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    public static int parseColorOrDefault(String color) {
        return parseColor(color, DEFAULT_THEME_COLOR);
    }

    /**
     * A rounded left-to-right gradient; one colour missing makes the button one solid colour.
     */
    public static GradientDrawable createGradientFromStrings(String startColor, String endColor) {
        int start = parseColor(startColor, parseColorOrDefault(endColor));
        int end = parseColor(endColor, start);
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{start, end});
        drawable.setCornerRadius(CORNER_RADIUS);
        return drawable;
    }

    /**
     * A plain rectangle in the colour, the theme's orange when it can't be read.
     */
    public static GradientDrawable createRectDrawable(String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(parseColorOrDefault(color));
        return drawable;
    }

    public static GradientDrawable createOvalDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    public static GradientDrawable createOvalDrawableFromString(String color) {
        return createOvalDrawable(parseColorOrDefault(color));
    }

    /**
     * A rounded transparent button outlined in the colour.
     */
    public static GradientDrawable createStrokeDrawableFromString(String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(CORNER_RADIUS);
        drawable.setColor(Color.TRANSPARENT);
        drawable.setStroke(STROKE_WIDTH, parseColorOrDefault(color));
        return drawable;
    }
}
