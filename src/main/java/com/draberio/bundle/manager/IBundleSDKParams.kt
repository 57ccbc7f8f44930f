package com.draberio.bundle.manager

import com.draberio.bundle.manager.env.EnvManager

/** 接入需要提供的一些参数 **/
interface IBundleSDKParams {
    val token: String

    val cityId: Int

    val extraTag: String
        get() = ""

    val rnVersion: String

    /** The RN version the bundles are built for; the engine's RN version unless overridden. */
    val sourceRNVersion: String
        get() = rnVersion

    val appVersion: String

    val interfaceVersion: String

    val drnLang: String?

    /** The DRN SDK version handed to the download manager. */
    fun drnVersion(): String

    /** An empty URL means the built-in default of the environment. */
    fun productConfUrl(): String = ""

    fun devConfUrl(): String = ""

    /** Whether bundle downloads are enabled. */
    fun isAvailable(): Boolean = true

    /**
     * Defaults to !EnvManager.isProduct(); implementers may override.
     */
    val isDebug: Boolean
        get() = !EnvManager.isProduct()

    val accessKeyId: Int

    val extraInfo: String
        get() = ""

    /**
     * Required; has no default, unlike extraTag and extraInfo.
     */
    val params: Map<String, Any>
}
