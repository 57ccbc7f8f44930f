package com.mivalio.alvilix.driver.bridge.manager.http.upload.model;

import com.mivalio.keep.annotation.KeepAnnotation;

import java.io.Serializable;

/**
 * One navigation entry of an order's {@link NaviRecord}.
 */
@KeepAnnotation
public class NaviInfo implements Serializable {
}
