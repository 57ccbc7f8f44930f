package com.mivalio.alvilix.driver.logic.home.model;

import com.mivalio.keep.annotation.KeepAnnotation;

import java.io.Serializable;

/**
 * The driver's weekly task, with its summary in HTML markup.
 */
@KeepAnnotation
public class WeeklyTaskInfo implements Serializable {

    public String summary;
}
