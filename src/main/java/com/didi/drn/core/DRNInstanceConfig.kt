package com.didi.drn.core

import android.net.Uri
import android.os.Bundle
import com.facebook.react.bridge.WritableNativeMap
import org.json.JSONArray
import org.json.JSONObject
import java.io.Serializable

/**
 * What a DRN page loads: the bundle and its page (module), the bundle files once the bundle
 * manager has found them, their versions, and the page's parameters.
 *
 * A page is described by a [Builder] (from a drn:// or http URL by the router, or directly); once
 * the bundle manager has resolved the bundle, [copy] gives the config with the files and versions.
 * The config travels in the page's intent, so the React Native maps it holds are not serialized.
 */
open class DRNInstanceConfig(builder: Builder) : Serializable {

    enum class DRNInstanceLoadMode {
        /** the page's own bundle alone, as a dev server serves it */
        SINGLE_MODULE,
        /** base, common and business bundles, as the bundle manager gives them */
        MULTI_MODULE
    }

    val originUrl: String = builder.originUrl
    val bundleName: String = builder.bundleName
    val moduleName: String = builder.moduleName
    val componentName: String = builder.moduleName

    /** Bundle files to run in order: the page's URLs, or the business files once resolved. */
    val urls: List<String> = builder.urls
    val bundleUrls: List<String> get() = urls
    /** the base bundle's file, "" until the bundle is resolved */
    val basePath: String = builder.basePath
    val baseBundlePath: String get() = basePath
    /** the common (base third-party dependency) bundle's file */
    val thirdPartyBundlePath: String = builder.thirdPartyBundlePath

    val bizVersion: String = builder.bizVersion
    val bundleVersion: String get() = bizVersion
    val buildVersion: Long = builder.buildVersion
    val timestamp: Long get() = buildVersion
    val drnBaseVersion: String = builder.baseVersion
    val baseVersion: String get() = drnBaseVersion
    val drnBaseThirdPartyVersion: String = builder.commonVersion
    val commonVersion: String get() = drnBaseThirdPartyVersion
    val version: String get() = drnBaseThirdPartyVersion
    /** 1 when the bundle came from a local dev server, else 0 (the form the render traces report) */
    val isLocalBundle: Int = builder.isDrnDebug

    private val propsJson: String? = builder.propsJson
    val useNewRouter: String = builder.useNewRouter

    @set:JvmName("assignLoadMode")
    var loadMode: DRNInstanceLoadMode = builder.loadMode
    var localType: Int = -1
    var sourceFrom: String = "open_page"
    private var currentStage = ""
    val stage: String get() = currentStage

    @Transient
    var platformLaunchParams: WritableNativeMap? = builder.platformLaunchParams
        private set
    @Transient
    @set:JvmName("assignBizParams")
    var bizParams: WritableNativeMap? = null
    @Transient
    var nativeParams: WritableNativeMap? = null

    /** The bundle is found through the bundle manager (new router), not loaded from its URL. */
    val isReuse: Boolean
        get() = useNewRouter == "1" || queryParam(IS_NEW_BUNDLE_MANAGER) == "1"

    val reuseFlag: String get() = if (isReuse) "1" else "0"

    val useBundleManager: Boolean get() = isReuse || urls.none { it.startsWith("http") }

    val showLoading: Boolean get() = queryParam(SHOW_LOADING) != "0"

    val stackMode: String? get() = queryParam(STACK_MODE)

    /** React Native's host pause is passed on unless the URL asks not to (drnShouldPause=0). */
    val isHostPauseEnabled: Boolean get() = queryParam(SHOULD_PAUSE) != "0"

    val renderTimeoutMs: Long? get() = queryParam(RENDER_TIMEOUT)?.toLongOrNull()

    /** The render timeout runs unless it is turned off with a timeout of 0. */
    fun isTimerEnabled(): Boolean = (renderTimeoutMs ?: 1L) > 0L

    /** The page's props, from the JSON the builder was given. */
    val props: Bundle get() = toBundle(propsJson?.let { JSONObject(it) } ?: JSONObject())

    /** For a headless task: the task's key, props and bundles are the page's. */
    val taskKey: String get() = moduleName
    val initProps: WritableNativeMap? get() = bizParams
    val loadATRequestParams: List<String> get() = urls

    /** Arguments of the page's DRNFragment: this config and the page. */
    val fragmentArg1: DRNInstanceConfig get() = this
    val fragmentArg2: String get() = moduleName

    fun setLoadMode(mode: DRNInstanceLoadMode) {
        loadMode = mode
    }

    fun setBizParams(params: WritableNativeMap?) {
        bizParams = params
    }

    /** Where the page's load is now, for the render-timeout report. */
    fun setStage(stage: String) {
        currentStage = stage
    }

    fun markStage(stage: String) = setStage(stage)

    private fun queryParam(name: String): String? {
        for (url in listOf(originUrl) + urls) {
            if (url.isEmpty() || !url.contains("?")) continue
            val value = Uri.parse(url).getQueryParameter(name)
            if (value != null) return value
        }
        return null
    }

    /** The same page with the bundle the bundle manager resolved. */
    fun copy(
        platformLaunchParams: WritableNativeMap? = this.platformLaunchParams,
        baseBundleUrl: String = basePath,
        businessBundleUrl: List<String> = urls,
        drnBundleVersion: String = bizVersion,
        drnVersion: Long = buildVersion,
        drnBaseVersion: String = this.drnBaseVersion,
        businessThirdPartyUrl: String = thirdPartyBundlePath,
        isDrnDebug: Int = isLocalBundle,
        drnBaseThirdPartyVersion: String = this.drnBaseThirdPartyVersion
    ): DRNInstanceConfig {
        val builder = Builder().also {
            it.originUrl = originUrl
            it.bundleName = bundleName
            it.moduleName = moduleName
            it.useNewRouter = useNewRouter
            it.propsJson = propsJson
            it.loadMode = loadMode
            it.platformLaunchParams = platformLaunchParams
            it.basePath = baseBundleUrl
            it.urls = businessBundleUrl
            it.bizVersion = drnBundleVersion
            it.buildVersion = drnVersion
            it.baseVersion = drnBaseVersion
            it.thirdPartyBundlePath = businessThirdPartyUrl
            it.isDrnDebug = isDrnDebug
            it.commonVersion = drnBaseThirdPartyVersion
        }
        return DRNInstanceConfig(builder).also {
            it.localType = localType
            it.sourceFrom = sourceFrom
            it.currentStage = currentStage
            it.bizParams = bizParams
            it.nativeParams = nativeParams
        }
    }

    override fun toString(): String =
        "DRNInstanceConfig(bundleName='$bundleName', moduleName='$moduleName', urls=$urls, " +
            "bizVersion='$bizVersion', buildVersion=$buildVersion, loadMode=$loadMode, isReuse=$isReuse)"

    open class Builder {
        internal var originUrl = ""
        internal var bundleName = ""
        internal var moduleName = ""
        internal var urls: List<String> = emptyList()
        internal var useNewRouter = ""
        internal var propsJson: String? = null
        internal var loadMode = DRNInstanceLoadMode.MULTI_MODULE
        internal var platformLaunchParams: WritableNativeMap? = null
        internal var basePath = ""
        internal var thirdPartyBundlePath = ""
        internal var bizVersion = ""
        internal var buildVersion = -1L
        internal var baseVersion = ""
        internal var commonVersion = ""
        internal var isDrnDebug = 0

        fun setOriginUrl(url: String) = apply { originUrl = url }

        /** One URL to load the page from. */
        fun setUrl(url: String) = apply { urls = listOf(url) }

        /** The page's URLs, comma separated. */
        fun setUrls(urls: String) = apply {
            this.urls = urls.split(",").map { it.trim() }.filter { it.isNotEmpty() }
        }

        fun setBundle(bundleName: String) = apply { this.bundleName = bundleName }

        fun setBundleName(bundleName: String) = setBundle(bundleName)

        fun setPage(moduleName: String) = apply { this.moduleName = moduleName }

        fun setPageName(moduleName: String) = setPage(moduleName)

        fun setUseNewRouter(useNewRouter: String) = apply { this.useNewRouter = useNewRouter }

        fun setProps(props: JSONObject) = apply { propsJson = props.toString() }

        fun setLoadMode(mode: DRNInstanceLoadMode) = apply { loadMode = mode }

        open fun build(): DRNInstanceConfig = DRNInstanceConfig(this)
    }

    companion object {
        private const val serialVersionUID = 1L
        private const val IS_NEW_BUNDLE_MANAGER = "isNewBundleManager"
        private const val SHOULD_PAUSE = "drnShouldPause"
        private const val SHOW_LOADING = "drnShowLoading"
        private const val STACK_MODE = "stackMode"
        private const val RENDER_TIMEOUT = "drnRenderTimeout"

        private fun toBundle(json: JSONObject): Bundle {
            val bundle = Bundle()
            for (key in json.keys()) {
                when (val value = json.get(key)) {
                    is Boolean -> bundle.putBoolean(key, value)
                    is Int -> bundle.putInt(key, value)
                    is Long -> bundle.putLong(key, value)
                    is Number -> bundle.putDouble(key, value.toDouble())
                    is String -> bundle.putString(key, value)
                    is JSONObject -> bundle.putBundle(key, toBundle(value))
                    is JSONArray -> bundle.putString(key, value.toString())
                }
            }
            return bundle
        }
    }
}
