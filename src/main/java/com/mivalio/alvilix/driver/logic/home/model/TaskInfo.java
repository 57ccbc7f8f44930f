package com.mivalio.alvilix.driver.logic.home.model;

import com.mivalio.keep.annotation.KeepAnnotation;

import java.io.Serializable;

/** A task of the driver's: type 1 new, 2 ongoing; its tip is what the row shows. */
@KeepAnnotation
public class TaskInfo implements Serializable {

    public int type;
    public String tip;
}
