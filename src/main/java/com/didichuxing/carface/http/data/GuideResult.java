package com.didichuxing.carface.http.data;

import java.io.Serializable;

/**
 * The car face check's guide answer: the check's session and guide id, its report switches (0
 * turns each on: the digital event report, the device facts) and how far up the capture frame
 * sits on the preview. It travels to the capture page in its intent.
 */
public class GuideResult implements Serializable {
    public String sessionId;
    public String id;
    public int buried;
    public int secure;
    public Post post;

    public static class Post implements Serializable {
        /** The share of the preview's height that the preview is moved up by. */
        public float offsetY;
    }

    public String getId() {
        return id;
    }
}
