package com.mivalio.alvilix.driver.ui.order.model;

import com.mivalio.keep.annotation.KeepAnnotation;

/** What a cancel, discard or report reason offered to the driver holds; each kind parcels it. */
@KeepAnnotation
public class BaseReason {
    public long id;
    public String name;
    public String desc;
    public String hint;
    public String detail;
    public int viewType;
    public boolean isSelected;
}
