package com.didi.hawiinav.outer.navigation;

import com.didi.hawiinav.core.engine.car.CarNavInternalEngine;

/**
 * 导航丢失
 */
public interface OnNavigationLostListener {

	/** 偏航 */
	void onWayOut(CarNavInternalEngine.WayOutInfo wayOutInfo);
}
