/*
 * Serializable pair of indices for one gradient line entry. The constructor takes startIndex
 * before colorIndex, the same order as the script HMLineItem class, although the fields are
 * declared the other way round.
 */
package com.didi.hummer_map.model;

import java.io.Serializable;

/**
 * 渐变线内容项
 */
public class HMLineItem implements Serializable {

    private int colorIndex;
    private int startIndex;

    public HMLineItem(int startIndex, int colorIndex) {
        this.startIndex = startIndex;
        this.colorIndex = colorIndex;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }
}
