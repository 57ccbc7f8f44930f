package com.didi.drn.core

abstract class ReuseEngineConfig {
    /**
     * 业务方向外提供的是否复用 bundle engine
     * @param bundleName String
     */
    abstract fun isReusable(bundleName: String): Boolean
}
