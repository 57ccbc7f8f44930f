package com.didi.hawiinav.outer.navigation.bubble;

import com.didi.map.base.bubble.BaseBubbleBitmapOpt;

import java.util.Arrays;

/**
 * Options for one corner of an accident bubble: its background, the accident's pictures and the
 * popup message with its colour.
 */
public class AccidentBitmapOpt extends BaseBubbleBitmapOpt {
    public String popupMsg;
    public String[] imagePath;
    public int textColor;
    public String backgroundPath;

    public AccidentBitmapOpt(String classKey) {
        super(classKey, 0L);
    }

    public String getPopupMsg() {
        return popupMsg;
    }

    public void setPopupMsg(String popupMsg) {
        this.popupMsg = popupMsg;
    }

    public String[] getImagePath() {
        return imagePath;
    }

    public void setImagePath(String[] imagePath) {
        this.imagePath = imagePath;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public String getBackgroundPath() {
        return backgroundPath;
    }

    public void setBackgroundPath(String backgroundPath) {
        this.backgroundPath = backgroundPath;
    }

    /** Keys the drawn bitmap: each background, picture set, message and colour is drawn once. */
    @Override
    public String getResourcePaths() {
        return backgroundPath + "|" + Arrays.toString(imagePath) + "|" + popupMsg + "|" + textColor + "|" + isNight();
    }
}
