package com.didichuxing.unifybridge.core

/**
 * 桥初始化参数: the host's name the bridge is started for.
 */
class InitParam(val host: String)
