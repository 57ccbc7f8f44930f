package com.didi.sdk.app.scene

/**
 * 业务执行场景关系注册
 */
interface ISceneRegistry {

    /**
     * 获取业务绑定场景的MAP
     */
    fun getSceneMap(): Map<Class<*>, Scene>
}
