/*
 * Holds the home screen config: image URLs for the working and idle states, a QR order banner URL,
 * and a list of ActivityInfo entries.
 */
package com.mivalio.alvilix.driver.bridge.manager.http.home.response;

import com.mivalio.keep.annotation.KeepAnnotation;
import com.mivalio.alvilix.driver.logic.home.model.ActivityInfo;

import java.io.Serializable;
import java.util.List;

@KeepAnnotation
public class DesktopConfigResponse implements Serializable {

    public String workingHeadUrl;
    public String idleHeadUrl;
    public String qrPlaceOrderBannerUrl;

    public List<ActivityInfo> activityInfos;
}
