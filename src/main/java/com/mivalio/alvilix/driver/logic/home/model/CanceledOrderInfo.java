package com.mivalio.alvilix.driver.logic.home.model;

import com.mivalio.keep.annotation.KeepAnnotation;

import java.io.Serializable;

/** An order of the driver's that was cancelled (oid above 0), as the home notice answer tells it. */
@KeepAnnotation
public class CanceledOrderInfo implements Serializable {

    public long oid;
    public String title;
    public String summary;
}
