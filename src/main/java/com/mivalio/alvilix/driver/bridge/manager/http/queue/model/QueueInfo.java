package com.mivalio.alvilix.driver.bridge.manager.http.queue.model;

import com.mivalio.keep.annotation.KeepAnnotation;

import java.io.Serializable;

/**
 * The driver's place in an order queue: the position (null while unknown), the estimated wait in
 * seconds (null while unknown), the privilege offer with its state and text, and the rank change
 * tips; the hot area queued in and its description.
 */
@KeepAnnotation
public class QueueInfo implements Serializable {

    public Integer currentNum;
    /** How many drivers queue in the area (null while unknown). */
    public Integer totalNum;
    public Long preWaitTime;
    public int state;
    public int privilegeState;
    public String privilegeDes;
    public String rankChangeTips;
    public HotArea hotArea;
    public String desc;

    /** A busy area where drivers queue for orders. */
    @KeepAnnotation
    public static class HotArea implements Serializable {
        public String areaName;
    }
}
