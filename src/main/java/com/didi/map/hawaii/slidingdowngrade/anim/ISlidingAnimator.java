package com.didi.map.hawaii.slidingdowngrade.anim;

import java.util.List;

/**
 * Moves one car marker through the positions it is given.
 */
public interface ISlidingAnimator {
    /** Puts the marker at its start and makes that the point the first slide leaves from. */
    void bind(MarkerInfo markerInfo, SlidingMeta start);

    /** Goes to one position: slides there when animate is set, else drops what is queued and jumps. */
    void updatePosition(SlidingMeta meta, boolean animate);

    /** Queues positions after those still to be reached; the marker slides through them in order. */
    void insertAnimParamsCollection(List<SlidingMeta> metas);

    /** Stops the slide and forgets the queue; the marker stays where it is. */
    void destroy();
}
