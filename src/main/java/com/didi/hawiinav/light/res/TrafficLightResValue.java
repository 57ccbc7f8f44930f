/*
 * Names one resource package by its id, which getResPath checks, and by its zip address.
 */
package com.didi.hawiinav.light.res;

public class TrafficLightResValue {
    /**
     * 资源包的id
     */
    public long resId;

    /**
     * 资源zip包的网络地址
     */
    public String resUrl;
}
