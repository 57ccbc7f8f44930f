package com.mivalio.alvilix.driver.bridge.manager.http.queue.model;

import com.mivalio.keep.annotation.KeepAnnotation;

import java.io.Serializable;

/**
 * The driver's place in an order queue: the position (null while unknown), the estimated wait in
 * seconds (null while unknown), the privilege offer with its state and text, and the rank change
 * tips.
 */
@KeepAnnotation
public class QueueInfo implements Serializable {

    public Integer currentNum;
    public Long preWaitTime;
    public int state;
    public int privilegeState;
    public String privilegeDes;
    public String rankChangeTips;
}
