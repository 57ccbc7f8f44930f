package com.didichuxing.tracklib.checker.location;

import com.lorsavia.wanxiang.jolt.bean.DrivingWarnData;

import java.util.List;
import java.util.Map;

/**
 * 环境预警相关数据
 */
public interface IWarnData {
 
    /**
     * 更新预警点接口
     */
    void setWarnGeoData(int cityId, String dataVersion, Map<String, List<DrivingWarnData>> warnGeoData);
}
