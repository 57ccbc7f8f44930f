/*
 * Public-field holder for a coordinate pair and three integer values.
 */
package com.didi.sdk.map.mappoiselect.model;

public class DeparturePrickModel {
    public int if_first;
    public double lat;
    public double lng;
    public int method;
    public int type;

}
