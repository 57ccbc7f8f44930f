package com.didi.map.sdk.assistant.action;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/** Reads an action's JSON properties into the bean of that action. */
public final class ActionParser {

    private static final Gson GSON = new Gson();

    private ActionParser() {
    }

    /** The bean, or null when there are no properties or they are not valid JSON for it. */
    public static <T> T parserActionProperty(String actionProperty, Class<T> type) {
        if (TextUtils.isEmpty(actionProperty)) {
            return null;
        }
        try {
            return GSON.fromJson(actionProperty, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
