package com.didichuxing.tracklib.checker.location;

import com.didichuxing.tracklib.model.Location;
import com.lorsavia.wanxiang.env.bean.DrivingWarnPoint;

/**
 * 减速效果检测服务
 */
public interface DecelerationEffectService {

    /**
     * 位置更新
     */
    public void onLocationUpdate(Location location);

    /**
     * 开始检测
     */
    public void start(int type, String orderId);

    /**
     * 停止检测
     */
    public void stop();

    /**
     * 设置预警点
     */
    public void setDrivingWarnPoint(DrivingWarnPoint warnPoint);
}
