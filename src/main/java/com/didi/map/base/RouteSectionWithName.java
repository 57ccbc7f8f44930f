package com.didi.map.base;

/**
 * A stretch of a route, from shape point startNum to endNum, with its road name (the engine's
 * null-ended UTF-16LE text, see MapSerializeUtil) and colour.
 */
public class RouteSectionWithName {

    public int startNum;

    public int endNum;

    public int color;

    public byte[] roadName;
}
