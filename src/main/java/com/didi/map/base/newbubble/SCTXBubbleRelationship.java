package com.didi.map.base.newbubble;

/**
 * Which bubbles of the shared trip a bubble keeps away from ("glands" with) in the collision of
 * info windows: each bubble tag is one bit, and a tag's group holds its own bit, so bubbles of one
 * kind (for instance the stations, tag 4) are kept apart from one another.
 */
public final class SCTXBubbleRelationship {

    private SCTXBubbleRelationship() {
    }

    /** The group bits of the tag, 0 for a tag outside 0..62. */
    public static long getGlandTagGroup(int glandTag) {
        if (glandTag < 0 || glandTag > 62) {
            return 0L;
        }
        return 1L << glandTag;
    }
}
