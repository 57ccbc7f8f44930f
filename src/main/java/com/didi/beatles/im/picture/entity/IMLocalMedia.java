package com.didi.beatles.im.picture.entity;

import java.io.Serializable;

/** A picture the user picked on the phone, by its file path. */
public class IMLocalMedia implements Serializable {

    private final String path;

    public IMLocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
