package com.didi.map.base.bubble;

/**
 * 功能：动态路线气泡对应的option; the same fields as the multi-route label's.
 */
public class DynamicBubbleBitmapOpt extends MultiBubbleBitmapOpt {

    public DynamicBubbleBitmapOpt(long bubbleStatus, String resId, String text, boolean is2Dfullbrowser) {
        super(bubbleStatus, resId, text, is2Dfullbrowser);
    }
}
