package com.didi.hummer.render.event.guesture.common;

import android.content.Context;

import com.didi.hummer.render.utility.DPUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns a gesture's pixel steps into what script reads.
 */
public class GestureUtils {

    /** A step of dx, dy pixels as script's translation: deltaX and deltaY in dp. */
    public static Map<String, Float> c(Context context, float dx, float dy) {
        Map<String, Float> translation = new HashMap<>();
        translation.put("deltaX", DPUtil.c(context, dx));
        translation.put("deltaY", DPUtil.c(context, dy));
        return translation;
    }
}
