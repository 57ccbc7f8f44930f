/*
 * Swarm DeviceService whose device ID comes straight from SecurityUtil.getDeviceId.
 */
package com.didi.sdk.app.swarm;

import com.didi.sdk.security.SecurityUtil;
import com.didichuxing.swarm.toolkit.DeviceService;

class DeviceServiceImpl implements DeviceService {

    @Override
    public String getDeviceId() {
        return SecurityUtil.getDeviceId();
    }
}
