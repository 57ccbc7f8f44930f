package com.didi.map.base;

/** A stretch of a route, from shape point startNum to endNum, with its road name and colour. */
public class RouteSectionWithName {

    public int startNum;

    public int endNum;

    public int color;

    public String roadName;
}
