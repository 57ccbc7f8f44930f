/*
 * Holds video capture settings with defaults of 640x480 at 20 frames per second and rotation 0,
 * plus a low-resolution size of 320x240, which is half of each main dimension. The fields are
 * public and can also be read and written through getters and setters that store any value without
 * checking it.
 */
package com.didichuxing.mlcp.drtc.models;

public class RTCVideoParam {
    public int frameRate=20;
    public int rotation=0;
    public int width=640;
    /**
     * The low sizes are independent fields, so calling setWidth or setHeight does not change
     * lowWidth or lowHeight.
     */
    public int lowWidth=320;
    public int height=480;
    public int lowHeight=240;


    public int getFrameRate() {
        return frameRate;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotation() {
        return rotation;
    }

    public int getLowWidth() {
        return lowWidth;
    }

    public int getLowHeight() {
        return lowHeight;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setLowWidth(int lowWidth) {
        this.lowWidth = lowWidth;
    }

    public void setLowHeight(int lowHeight) {
        this.lowHeight = lowHeight;
    }
}
