package com.didi.map.base.bubble;

/**
 * 功能：多路线气泡对应的option: the label's text ("text;...;suffix") and whether the routes are
 * shown in the 2D full view.
 */
public class MultiBubbleBitmapOpt extends BaseBubbleBitmapOpt {

    private final String text;

    private final boolean is2Dfullbrowser;

    public MultiBubbleBitmapOpt(long bubbleStatus, String resId, String text, boolean is2Dfullbrowser) {
        super(resId, bubbleStatus);
        this.text = text;
        this.is2Dfullbrowser = is2Dfullbrowser;
    }

    @Override
    public String getResourcePaths() {
        return super.toString() + text + "|" + is2Dfullbrowser + "|";
    }

    public String getText() {
        return text;
    }

    public boolean is2Dfullbrowser() {
        return is2Dfullbrowser;
    }
}
