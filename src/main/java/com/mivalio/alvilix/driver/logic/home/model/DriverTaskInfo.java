package com.mivalio.alvilix.driver.logic.home.model;

import com.mivalio.keep.annotation.KeepAnnotation;

import java.io.Serializable;

/** The driver's task reminder of the home notice answer. */
@KeepAnnotation
public class DriverTaskInfo implements Serializable {

    public String title;
    public String summary;
}
