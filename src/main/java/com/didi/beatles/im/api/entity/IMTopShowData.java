package com.didi.beatles.im.api.entity;

import java.io.Serializable;

/** The card shown on top of a chat: its style and the body of that style (style 1: {@link IMTopShowBodyOne}). */
public class IMTopShowData implements Serializable {

    public Integer style;
    public IMTopShowBaseBody body;

    @Override
    public String toString() {
        return "IMTopShowData{style=" + style + ", body=" + body + '}';
    }
}
