package com.weltetor.didispeech.framework.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Xml;

import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

/**
 * The start parameters an engine takes, named in an asset config (one {@code <param name="..."/>}
 * each): parse keeps the extras the config names, under their names.
 */
public class ArgsUtil {
    private static final Map<String, ArgsUtil> instances = new HashMap<>();
    private final Set<String> names = new HashSet<>();

    /** One per config file, read from the app's assets on first use. */
    public static synchronized ArgsUtil getInstance(Context context, String configName) {
        ArgsUtil args = instances.get(configName);
        if (args == null) {
            args = new ArgsUtil();
            try (InputStream in = context.getAssets().open(configName)) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG && "param".equals(parser.getName())) {
                        args.names.add(parser.getAttributeValue(null, "name"));
                    }
                }
            } catch (Exception e) {
                SpeechLogger.error("the args config " + configName + " is not read: " + e.getMessage());
            }
            instances.put(configName, args);
        }
        return args;
    }

    public Map<String, Object> parse(Bundle bundle) {
        Map<String, Object> params = new HashMap<>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                if (names.contains(key)) {
                    params.put(key, bundle.get(key));
                }
            }
        }
        return params;
    }
}
