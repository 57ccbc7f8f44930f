package com.draberio.bundle.manager

import com.draberio.bundle.manager.env.EnvManager

/** 接入需要提供的一些参数 **/
interface IBundleSDKParams {
    val appId: String

    val token: String

    val cityId: Int

    val appSecret: String

    val extraTag: String
        get() = ""

    val rnVersion: String

    val channelName: String

    val deviceInfo: String

    /**
     * Defaults to EnvManager.isProduct(); implementers may override.
     */
    val isDebug: Boolean
        get() = EnvManager.isProduct()

    val accessKeyId: Int

    val extraInfo: String
        get() = ""

    /**
     * Required; has no default, unlike extraTag and extraInfo.
     */
    val params: Map<String, Any>
}
