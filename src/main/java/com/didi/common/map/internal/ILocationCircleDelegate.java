package com.didi.common.map.internal;

/**
 * MyLocation circle, location display of their own.
 */
public interface ILocationCircleDelegate extends ICircleDelegate {


    /**
     * Set the accuracy radius of the location
     *
     * @param accuracy accuracy radius
     */
    void setAccuracy(float accuracy);
}
