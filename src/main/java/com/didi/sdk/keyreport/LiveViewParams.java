package com.didi.sdk.keyreport;

import java.io.Serializable;
import java.util.List;

/**
 * What the live-view gallery (the pictures of a pickup point) shows and reports with: the pictures
 * and the place they show, the hint under them, day or night, and who looks at them for which order,
 * product and scene.
 */
public class LiveViewParams implements Serializable {
    public List<String> mPhotoUrls;
    public String mStartPointName;
    public String mRemindMsg;
    public String mPicPoiId;
    public boolean isNight;
    public String mDriverId;
    public String mOrderId;
    public String mToken;
    public String mRequesterType;
    public String mRequestScene;
    public String mProductId;
    public String mAccKey;
    public String mAppVersion;
    public String mAppId;
    public String lastPageId;
}
