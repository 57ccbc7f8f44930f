package com.didi.map.core.element;

import java.util.ArrayList;
import java.util.List;

/**
 * A traffic-jam bubble with pictures: the jam's event and message ids, its length and road, how
 * often its pictures refresh, the pictures, thumbnails and videos, and the votes on it.
 */
public class ClickBlockBubbleParam extends BaseClickBubbleParam {

    public long eventId;

    public long messageId;

    /** What the navigation engine does with the jam (its action code). */
    public int action;

    /** Seconds between two refreshes of the pictures. */
    public int updateInterval;

    /** Metres of jam. */
    public int blockLength;

    public String imgSource;

    public String blockRoadName;

    public int eventUsefulCount;

    public int eventUselessCount;

    public int priority;

    public int status;

    public final List<String> blockImgUrl = new ArrayList<>();

    public final List<String> thumbUrl = new ArrayList<>();

    public final List<String> blockVideoUrls = new ArrayList<>();

    public final List<String> blockVideoThumbUrls = new ArrayList<>();
}
