package com.didi.map.alpha.maps.internal;

/**
 * How a kind of label bubble looks: its text colour and its background files, by day and by
 * night, with a second set for screens of low density.
 */
public class LableMarkerConfig {

    private final int fontColor;
    private final String fileNameRight;
    private final String fileNameRightNight;
    private final String fileNameRight2;
    private final String fileNameRightNight2;

    public LableMarkerConfig(int fontColor, String fileNameRight, String fileNameRightNight,
                             String fileNameRight2, String fileNameRightNight2) {
        this.fontColor = fontColor;
        this.fileNameRight = fileNameRight;
        this.fileNameRightNight = fileNameRightNight;
        this.fileNameRight2 = fileNameRight2;
        this.fileNameRightNight2 = fileNameRightNight2;
    }

    public int getFontColor() {
        return fontColor;
    }

    public String getFileNameRight() {
        return fileNameRight;
    }

    public String getFileNameRightNight() {
        return fileNameRightNight;
    }

    public String getFileNameRight2() {
        return fileNameRight2;
    }

    public String getFileNameRightNight2() {
        return fileNameRightNight2;
    }
}
