package com.didichuxing.swarm.toolkit;

/**
 * 业务基础信息服务
 */
public interface BusinessContextService {
    /**
     * @return 业务线的唯一ID
     */
    String getBusinessId();
}
