package com.mivalio.alvilix.driver.logic.home.model;

import com.mivalio.keep.annotation.KeepAnnotation;

import java.io.Serializable;

/**
 * An activity entry of the home desktop config, shown as a card or banner image.
 */
@KeepAnnotation
public class ActivityInfo implements Serializable {

    public String imgUrl;
}
