package com.didichuxing.diface.biz.guide.M;

import java.io.Serializable;

/**
 * The body of the face check's guide request ({@link GuideModel}), sent as JSON: the check's
 * data (encrypted before it goes) the SDK's extra values as JSON text and the device's security token (a3).
 */
public class GuideParam implements Serializable {
    public String data;
    public String extra;
    /** The device's security token. */
    public String a3;

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
