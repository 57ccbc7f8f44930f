/*
 * Attaches or clears two per-business callbacks on the business config held by the engine. The
 * register methods fetch the current config for the id, set one callback on it, then register the
 * config with the engine again. The unregister methods only set that callback to null on a config
 * the engine already returns, and do not register anything again.
 */
package com.didi.beatles.im.access.outAbility

import com.didi.beatles.im.IMContextInfoHelper
import com.didi.beatles.im.access.IMEngine
import com.didi.beatles.im.access.utils.ConfigLoadListener
import com.didi.beatles.im.access.utils.IMBusinessConfig

/**
 * 针对增加业务方配置的能力
 */
object IMBusinessConfigAbility {

    //注册icon相关的属性
    fun registerConfigIMChatPageRightIconCallBack(businessId: Int, conf: ConfigLoadListener.IMConfigIMChatPageRightIconCallBack) {
        val config: IMBusinessConfig = IMEngine.getInstance(IMContextInfoHelper.getContext()).getCurrentBusinessConfig(businessId)
        config.setConfigShowIcon(conf)
        // Registers the changed config under the same business id.
        IMEngine.registerBusinessConfig(IMContextInfoHelper.getContext(), businessId, config)
    }

    //注册点击聊天界面 右侧icon之后的需要跳转的结果
    fun registerConfigLoadListener(businessId: Int, conf: ConfigLoadListener) {
        val config = IMEngine.getInstance(IMContextInfoHelper.getContext()).getCurrentBusinessConfig(businessId)
        config.setConfigListener(conf)
        IMEngine.registerBusinessConfig(IMContextInfoHelper.getContext(), businessId, config)
    }

    //注销icon相关的属性
    fun unRegisterConfigIMChatPageRightIconCallBack(businessId: Int) {
        val config: IMBusinessConfig? = IMEngine.getInstance(IMContextInfoHelper.getContext()).getBusinessConfig(businessId)
        // If the engine has no config for this id, nothing is changed.
        config?.run {
            setConfigShowIcon(null)
        }
    }

    //注销点击聊天界面 右侧icon之后的需要跳转的结果
    fun unRegisterConfigLoadListener(businessId: Int) {
        val config: IMBusinessConfig? = IMEngine.getInstance(IMContextInfoHelper.getContext()).getBusinessConfig(businessId)
        // If no config exists for the id, the call does nothing.
        config?.run {
            setConfigListener(null)
        }
    }
}
