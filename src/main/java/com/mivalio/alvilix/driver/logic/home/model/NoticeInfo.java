package com.mivalio.alvilix.driver.logic.home.model;

import com.mivalio.keep.annotation.KeepAnnotation;

import java.io.Serializable;

/** A notice of the home notice answer; carousel 0 is listed among the tasks, others scroll. */
@KeepAnnotation
public class NoticeInfo implements Serializable {

    public String id;
    public String title;
    public String summary;
    public int carousel;
}
