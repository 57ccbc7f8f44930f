package com.didi.map.sdk.assistant.net.bubble;

/** A coloured run in a tip's text: where it starts, how long it is, and its colour ("#RRGGBB"). */
public class TextAttribute {
    public int location;
    public int length;
    public String color;
}
