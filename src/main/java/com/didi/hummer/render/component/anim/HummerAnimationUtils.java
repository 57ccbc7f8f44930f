package com.didi.hummer.render.component.anim;

import android.animation.ArgbEvaluator;
import android.animation.PropertyValuesHolder;
import android.graphics.Color;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.didi.hummer.render.style.HummerStyleUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Turns script's animation settings into animator parts: the type names the animated property
 * ("position" moves both translations, "scale" scales both axes, "opacity" is alpha,
 * "rotationZ" is rotation), times are seconds, the easing is a CSS name.
 */
public class HummerAnimationUtils {

    /**
     * The value holders for one animation type, from "from" (left out when null) to "value". A
     * position or scale takes {x, y} or one number for both axes; sizes are script sizes.
     */
    public static List<PropertyValuesHolder> m(String type, Object value, Object from) {
        List<PropertyValuesHolder> list = new ArrayList<>();
        if (type == null) {
            return list;
        }
        switch (type) {
            case "position":
            case "translation":
                list.add(floats("translationX", size(axis(from, "x")), size(axis(value, "x"))));
                list.add(floats("translationY", size(axis(from, "y")), size(axis(value, "y"))));
                break;
            case "translationX":
            case "translationY":
            case "width":
            case "height":
                list.add(floats(type, size(from), size(value)));
                break;
            case "scale":
                list.add(floats("scaleX", number(axis(from, "x")), number(axis(value, "x"))));
                list.add(floats("scaleY", number(axis(from, "y")), number(axis(value, "y"))));
                break;
            case "opacity":
                list.add(floats("alpha", number(from), number(value)));
                break;
            case "rotate":
            case "rotateZ":
            case "rotationZ":
                list.add(floats("rotation", number(from), number(value)));
                break;
            case "backgroundColor":
                PropertyValuesHolder color = from == null
                        ? PropertyValuesHolder.ofInt(type, color(value))
                        : PropertyValuesHolder.ofInt(type, color(from), color(value));
                color.setEvaluator(new ArgbEvaluator());
                list.add(color);
                break;
            default:
                list.add(floats(type, number(from), number(value)));
                break;
        }
        return list;
    }

    /** A duration in seconds as milliseconds. */
    public static long j(float seconds) {
        return (long) (seconds * 1000);
    }

    /** A delay in seconds as milliseconds. */
    public static long i(float seconds) {
        return (long) (seconds * 1000);
    }

    /** The interpolator for a CSS easing name; linear for none or an unknown one. */
    public static Interpolator k(String easing) {
        if (easing == null) {
            return new LinearInterpolator();
        }
        switch (easing.toLowerCase()) {
            case "ease":
            case "ease-in-out":
                return new AccelerateDecelerateInterpolator();
            case "ease-in":
                return new AccelerateInterpolator();
            case "ease-out":
                return new DecelerateInterpolator();
            default:
                return new LinearInterpolator();
        }
    }

    private static PropertyValuesHolder floats(String property, Float from, Float to) {
        float end = to == null ? 0 : to;
        return from == null ? PropertyValuesHolder.ofFloat(property, end)
                : PropertyValuesHolder.ofFloat(property, from, end);
    }

    private static Object axis(Object value, String key) {
        return value instanceof Map ? ((Map<?, ?>) value).get(key) : value;
    }

    private static Float size(Object value) {
        return value == null ? null : HummerStyleUtils.g(value);
    }

    private static Float number(Object value) {
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        return value == null ? null : Float.parseFloat(value.toString().trim());
    }

    private static int color(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : Color.parseColor(value.toString().trim());
    }
}
