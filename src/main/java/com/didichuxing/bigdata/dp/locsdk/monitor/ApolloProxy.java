/*
 * Answers whether the remote toggle for performance monitoring currently allows it.
 */
package com.didichuxing.bigdata.dp.locsdk.monitor;

import com.didichuxing.apollo.sdk.Apollo;

/**
 * Apollo参数代理类
 * 统一管理和获取各种Apollo配置参数
 */
public class ApolloProxy {
    
    /**
     * 检查是否启用性能监控功能
     * @return true表示启用，false表示禁用
     */
    public static boolean isPerformanceMonitorEnabled() {
        return Apollo.getToggle("locsdk_performance_monitor_params").allow();
    }
}
