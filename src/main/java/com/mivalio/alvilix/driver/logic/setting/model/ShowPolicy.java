package com.mivalio.alvilix.driver.logic.setting.model;

import com.mivalio.keep.annotation.KeepAnnotation;

import java.io.Serializable;

/**
 * The Show policy of the client config ({@code ConfigResponse}).
 */
@KeepAnnotation
public class ShowPolicy implements Serializable {
}
