package com.didi.beatles.im.module;

/** One face of the emoji panel: its name and picture. */
public class IMCustemFace {

    public String name;
    public int resId;

    public IMCustemFace(String name, int resId) {
        this.name = name;
        this.resId = resId;
    }
}
