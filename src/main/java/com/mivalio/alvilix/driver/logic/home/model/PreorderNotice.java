package com.mivalio.alvilix.driver.logic.home.model;

import com.mivalio.keep.annotation.KeepAnnotation;

import java.io.Serializable;

/** A booked order waiting for the driver (oid above 0), as the home notice answer tells it. */
@KeepAnnotation
public class PreorderNotice implements Serializable {

    public long oid;
    public String title;
    public String summary;
}
