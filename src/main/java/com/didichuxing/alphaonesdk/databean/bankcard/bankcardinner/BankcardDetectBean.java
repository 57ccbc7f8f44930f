package com.didichuxing.alphaonesdk.databean.bankcard.bankcardinner;

import java.io.Serializable;

/** A found bank card's box, corners as ratios of the frame. */
public class BankcardDetectBean implements Serializable {
    public float x1;
    public float y1;
    public float x2;
    public float y2;
}
