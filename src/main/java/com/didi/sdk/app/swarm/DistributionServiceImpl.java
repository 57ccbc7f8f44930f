/*
 * Swarm DistributionService that reports SystemUtil's channel ID unchanged.
 */
package com.didi.sdk.app.swarm;

import com.didi.sdk.util.SystemUtil;
import com.didichuxing.swarm.toolkit.DistributionService;

class DistributionServiceImpl implements DistributionService {

    @Override
    public String getChannelId() {
        return SystemUtil.getChannelId();
    }
}
