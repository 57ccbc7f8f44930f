package com.mivalio.alvilix.driver.ui.order.model;

import com.mivalio.keep.annotation.KeepAnnotation;

import java.io.Serializable;

/**
 * One item of what the platform pays of a bill: its label, an optional detail and the amount.
 */
@KeepAnnotation
public class PlatformPaidItem implements Serializable {

    public String label;
    public String detail;
    public double money;
}
