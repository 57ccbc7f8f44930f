/*
 * Default click listener for recommended-point markers that keeps the selector config and pin
 * marker for subclasses; its own onClick is empty, so a click does nothing unless a subclass
 * overrides it.
 */
package com.didi.sdk.map.common.base.recommend;

import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.newbubble.HpNewCommonPoiMarker;
import com.didi.sdk.map.common.base.recommend.entity.CommonRecommendPoiMarker;

public class BaseDefaultRDMarkClickListener implements CommonRecommendPoiMarker.OnRDMarkClickListener {
    protected final CommonSelectorParamConfig mConfig;
    protected HpNewCommonPoiMarker mPinMarker;

    public BaseDefaultRDMarkClickListener(CommonSelectorParamConfig mConfig, HpNewCommonPoiMarker pinMarker){
        this.mConfig = mConfig;
        this.mPinMarker = pinMarker;
    }

    @Override
    public void onClick(final CommonRecommendPoiMarker rdMarker) {

    }

}
