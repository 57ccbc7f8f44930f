/*
 * Read-only pair c and i. With no setters or constructor, they stay 0 and null unless set
 * reflectively; toString prints both.
 */
package com.didi.raven.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class RavenTraceResponse implements Serializable {

    private int c;
    private String i;

    public int getC() {
        return c;
    }

    public String getI() {
        return i;
    }

    @Override
    public String toString() {
        return "RavenTraceResponse{" +
                "c=" + c +
                ", i='" + i + '\'' +
                '}';
    }

}
