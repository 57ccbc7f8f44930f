package com.didi.mait.sdk.app.processor;

import com.didi.mait.sdk.Mait;

/**
 * Returns whether the upgrade was handled.
 */
public interface IMandatoryUpgradeProcessor {

    /**
     * 处理强制升级
     *
     * @param appId 应用ID
     * @param env   环境
     *
     * @return 是否已处理
     */
    boolean processUpgrade(String appId, @Mait.Env int env);
}
