/*
 * Plain holder for one navigation event's type, code, level, index, count, distance and speed.
 */
package com.didi.navi.outer.navigation;

public class NavigationEventDescriptor {
    public int eventType;
    public int eventCode;
    public int eventLevel;
    public int index;
    public int count;
    public double distance;
    public float speed;

}
