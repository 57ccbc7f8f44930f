/*
 * Carries the inputs for one speed-limit camera bubble image, which LimitSpeedBitmapLoader reads
 * through the getters and passes to its bitmap builder. The setters store array references as
 * given.
 */
package com.didi.hawiinav.outer.navigation.bubble;

import com.didi.map.base.bubble.BaseBubbleBitmapOpt;

public class LimitSpeedBitmapOpt extends BaseBubbleBitmapOpt {

    public int textColor; // 限速文字颜色
    /**
     * Read by fixed index: [0] left icon, [1] label background, [2] right tip icon.
     */
    public String[] iconPaths; // 图标位置
    public String limitText; // 限速文字
    public int spacing;
    public String centerPath;
    public boolean night;
    /**
     * Four values in left, top, right, bottom order, passed to the label's setPadding.
     */
    public int[] paddings;
    /**
     * Four values in left, top, right, bottom order, used as the center image's layout margins.
     */
    public int[] margins; // 图片和中心点的间距
    public int gravity;

    public LimitSpeedBitmapOpt(long id, String tag) {
        super(tag, id);
    }

    public String[] getIconPaths() {
        return iconPaths;
    }

    public String getCenterPath() {
        return centerPath;
    }

    public int getGravity() {
        return gravity;
    }

    public int[] getMargins() {
        return margins;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getSpacing() {
        return spacing;
    }

    public String getLimitText() {
        return limitText;
    }

    @Override
    public String getResourcePaths() {
        // Builds a string from the base string, the literal "camera", the limit text and the night
        // flag. For example, text "60" at night gives base + "camera60true|". Colour and image
        // paths are not included.
        return super.toString() + "camera" + limitText + night + "|";
    }

    public int[] getPaddings() {
        return paddings;
    }

    public void setIconPaths(String[] iconPaths) {
        this.iconPaths = iconPaths;
    }

    public void setCenterPath(String centerPath) {
        this.centerPath = centerPath;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setLimitText(String limitText) {
        this.limitText = limitText;
    }

    public void setPaddings(int[] paddings) {
        this.paddings = paddings;
    }

    @Override
    public void setNight(boolean night) {
        this.night = night;
    }
}
