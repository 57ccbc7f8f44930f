/*
 * Plain holder of a progress value and the source string that goes with it, with a readable
 * toString.
 */
package com.didi.nav.sdk.common.data;

public class BigViewProgressData {
    public float progress;
    public String source;

    @Override
    public String toString() {
        return "BigViewProgressData{" +
                "progress=" + progress +
                ", source='" + source + '\'' +
                '}';
    }
}
