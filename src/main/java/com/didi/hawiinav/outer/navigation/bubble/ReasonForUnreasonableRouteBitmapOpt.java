/*
 * Carries what ReasonForUnreasonableRouteBitmapLoader needs to draw one reason bubble: nine-patch
 * image path, text, text colour and margins, plus a direction value. NavBubbleFactory stores it as
 * an overlay's resourcePaths and the loader casts it back.
 */
package com.didi.hawiinav.outer.navigation.bubble;

import com.didi.map.base.bubble.BaseBubbleBitmapOpt;

public class ReasonForUnreasonableRouteBitmapOpt extends BaseBubbleBitmapOpt {
    public String imagePath;
    public int textColor;
    public String text;
    public int direction;
    public int[] margins;//左上右下为textView的margin，最后一项是reasonLinear2的margintop
    /**
     * The url and bubble id go to the base class url first, the reverse of this constructor's
     * order.
     */
    public ReasonForUnreasonableRouteBitmapOpt(long bubbleId, String url) {
        super(url, bubbleId);
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getText() {
        return text;
    }

    public int[] getMargins() {
        return margins;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getDirection() {
        return direction;
    }

    @Override
    public String getResourcePaths() {
        return super.toString() + "reason|";
    }

    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }
}
