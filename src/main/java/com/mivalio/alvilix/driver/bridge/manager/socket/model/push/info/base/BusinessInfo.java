package com.mivalio.alvilix.driver.bridge.manager.socket.model.push.info.base;

import com.mivalio.alvilix.driver.util.ModelBean;
import com.mivalio.keep.annotation.KeepAnnotation;

/**
 * The business part of a push message ({@link Info#businessInfo} as JSON): its data, itself JSON
 * that the page of the message reads.
 */
@KeepAnnotation
public class BusinessInfo implements ModelBean {

    public String data;
}
