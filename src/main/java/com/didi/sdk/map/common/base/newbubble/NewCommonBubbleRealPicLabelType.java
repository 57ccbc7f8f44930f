package com.didi.sdk.map.common.base.newbubble;

/** The label on the bubble's picture of a pick-up point: none, a real photo, or a picture guide. */
public enum NewCommonBubbleRealPicLabelType {
    NONE,
    REAL_PIC,
    PIC_GUIDE
}
