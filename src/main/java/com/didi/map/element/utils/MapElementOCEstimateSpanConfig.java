/*
 * One parsed text segment: its type code, text and offsets in the joined string.
 */
package com.didi.map.element.utils;

public class MapElementOCEstimateSpanConfig {

    public String text;
    public int type;
    public int start;
    public int end;
}
