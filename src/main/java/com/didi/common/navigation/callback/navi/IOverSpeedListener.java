/*
 * Receives speed status updates as an OverSpeedInfo holding the displayed speed, its status and a
 * count.
 */
package com.didi.common.navigation.callback.navi;

import com.didi.common.navigation.data.OverSpeedInfo;

public interface IOverSpeedListener {
    /**
     * 车辆超速回调
     *
     * @param speedInfo 超速信息
     */
    void onOverSpeed(OverSpeedInfo speedInfo);
}
