package com.didi.navi.core.model;

import java.util.List;

/**
 * The congested stretches ahead as one group: whether the engine shows (from 0) or hides (from 1)
 * them, the distance and time left through the whole group, the event that produced it, and its
 * sections.
 */
public class NavTrafficSectionSegments {
    public int from;
    public int leftDistance;
    public int leftTime;
    public long eventId;
    public List<NavTrafficSection> navTrafficSectionList;

    @Override
    public String toString() {
        return "NavTrafficSectionSegments{from=" + from + ", leftDistance=" + leftDistance + ", leftTime=" + leftTime
                + ", eventId=" + eventId + ", sections=" + navTrafficSectionList + "}";
    }
}
