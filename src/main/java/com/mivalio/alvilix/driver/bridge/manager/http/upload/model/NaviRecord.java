/*
 * Groups a list of NaviInfo records under one order id.
 */
package com.mivalio.alvilix.driver.bridge.manager.http.upload.model;

import com.mivalio.keep.annotation.KeepAnnotation;

import java.io.Serializable;
import java.util.List;

@KeepAnnotation
public class NaviRecord implements Serializable {

    public long oid;
    public List<NaviInfo> naviInfoList;
}
