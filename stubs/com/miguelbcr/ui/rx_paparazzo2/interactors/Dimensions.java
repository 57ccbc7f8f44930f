package com.miguelbcr.ui.rx_paparazzo2.interactors;

/** Stand-in (part of the RxPaparazzo stand-in, see RxPaparazzo): a picture's size in pixels. */
public class Dimensions {

    private final int width;
    private final int height;

    public Dimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
