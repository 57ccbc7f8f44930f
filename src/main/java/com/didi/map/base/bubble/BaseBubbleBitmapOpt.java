package com.didi.map.base.bubble;

import java.util.ArrayList;
import java.util.List;

/**
 * What one overlay of a bubble is drawn from: the loader's resource id, the bubble (or status)
 * it belongs to, the picture files, and day or night. {@link #getResourcePaths()} is the key a
 * drawn bitmap is cached under; each kind of bubble adds what makes its pictures differ.
 */
public class BaseBubbleBitmapOpt {

    private final String resId;

    private long bubbleId;

    private boolean night;

    private List<String> fileNames = new ArrayList<>();

    public BaseBubbleBitmapOpt(String resId, long bubbleId) {
        this.resId = resId;
        this.bubbleId = bubbleId;
    }

    public String getResId() {
        return resId;
    }

    public long getBubbleId() {
        return bubbleId;
    }

    /** Ties options made before their bubble existed to the bubble's id. */
    public void attachBubble(long bubbleId) {
        this.bubbleId = bubbleId;
    }

    public boolean isNight() {
        return night;
    }

    public void setNight(boolean night) {
        this.night = night;
    }

    public void setFileNams(List<String> names) {
        fileNames = names == null ? new ArrayList<String>() : names;
    }

    /** The index-th picture file, or null when there is none. */
    public String getFileName(int index) {
        return index >= 0 && index < fileNames.size() ? fileNames.get(index) : null;
    }

    public int getFileNameCount() {
        return fileNames.size();
    }

    public String getResourcePaths() {
        return toString();
    }

    /** The base of the cache key: resource id, bubble, day or night, and the files. */
    @Override
    public String toString() {
        StringBuilder key = new StringBuilder();
        key.append(resId).append('|').append(bubbleId).append('|').append(night ? "night" : "day").append('|');
        for (String name : fileNames) {
            key.append(name).append('|');
        }
        return key.toString();
    }
}
