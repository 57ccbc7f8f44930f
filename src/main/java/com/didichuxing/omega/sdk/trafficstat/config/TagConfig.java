package com.didichuxing.omega.sdk.trafficstat.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Names of the traffic tags and their numbers, from the toggle's "name:number;..." list. */
public class TagConfig {

    private static final Map<String, Integer> TAGS = new ConcurrentHashMap<>();

    public static void setTagMapping(String mapping) {
        TAGS.clear();
        if (mapping == null) {
            return;
        }
        for (String pair : mapping.split(";")) {
            String[] parts = pair.split(":");
            if (parts.length == 2) {
                try {
                    TAGS.put(parts[0].trim(), Integer.parseInt(parts[1].trim()));
                } catch (NumberFormatException e) {
                    // a pair without a number is left out
                }
            }
        }
    }

    /** The tag's number; -1 for a name the mapping doesn't hold. */
    public static int getTag(String name) {
        Integer tag = TAGS.get(name);
        return tag == null ? -1 : tag;
    }
}
