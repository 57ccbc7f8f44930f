package com.didi.sdk.map.common.base.newbubble;

/** How the pin's bubble shows its place: as text, or as a picture of it. */
public enum NewCommonBubbleViewType {
    DEFAULT,
    LAYOUT_IMAGE
}
