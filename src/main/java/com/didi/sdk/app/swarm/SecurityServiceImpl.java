/*
 * Swarm SecurityService whose security ID is the value of SecurityUtil.getSUUID.
 */
package com.didi.sdk.app.swarm;

import com.didi.sdk.security.SecurityUtil;
import com.didichuxing.swarm.toolkit.SecurityService;

public class SecurityServiceImpl implements SecurityService {

    @Override
    public String getSecurityId() {
        return SecurityUtil.getSUUID();
    }


}
