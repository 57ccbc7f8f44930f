package com.didi.daijia.driver.component.gohome.net;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.daijia.driver.component.gohome.model.DriverDO;

import java.util.List;

/**
 * Field names must match the keys in the response JSON: the drivers going the same way, those near
 * the chosen place, and the current driver with his chosen address.
 */
@KeepClassMember
public class TogetherDataResponse {
    public List<DriverDO> driverList;
    public List<DriverDO> poiNearDriverList;
    public DriverDO currentDriver;
}
