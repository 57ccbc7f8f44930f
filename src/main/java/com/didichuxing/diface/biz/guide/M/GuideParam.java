package com.didichuxing.diface.biz.guide.M;

import java.io.Serializable;

/**
 * The body of the face check's guide request ({@link GuideModel}), sent as JSON: the check's
 * data (encrypted before it goes) and the SDK's extra values as JSON text.
 */
public class GuideParam implements Serializable {
    public String data;
    public String extra;

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
