package com.mivalio.alvilix.driver.component.navi;

import com.amap.api.navi.AMapNaviListener;

/** What hears the navigator (route results, guidance) through {@link NaviManager}. */
public interface NaviListener extends AMapNaviListener {
}
