/*
 * Builds a ready-to-use hybrid web container from a Builder. The constructor runs the whole
 * assembly: it resolves defaults, picks a progress indicator, creates the WebView through the
 * initializer, and registers the JavaScript interfaces and the bridge invoker. It then links a
 * chain of function items that both clients share, wraps the WebView and indicator in a
 * FrameLayout, and may attach that layout to a parent and a lifecycle. Timing figures are written
 * into the runtime info throughout. All WebView work happens only when a factory was supplied;
 * without one, the WebView, the chain and the layout stay null, and loadUrl and attachWebView do
 * nothing.
 */
package com.didi.onehybrid.business.assemble

import android.app.Activity
import android.content.MutableContextWrapper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.lifecycle.LifecycleOwner

import com.didi.onehybrid.FusionEngine
import com.didi.onehybrid.api.IWebIndicator
import com.didi.onehybrid.api.core.IWebChromeClient
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.api.core.IWebViewClient
import com.didi.onehybrid.api.factory.IWebViewFactory
import com.didi.onehybrid.business.core.MixWebChromeClient
import com.didi.onehybrid.business.core.MixWebViewClient
import com.didi.onehybrid.business.defaultimpl.DefaultUpdateUIHandler
import com.didi.onehybrid.business.function.FunctionItem
import com.didi.onehybrid.business.function.OthersItem
import com.didi.onehybrid.business.function.cache.ResourceCacheItem
import com.didi.onehybrid.business.function.cache.resourceintercept.ResourceInterceptItem
import com.didi.onehybrid.business.function.error.ErrorViewItem
import com.didi.onehybrid.business.function.jsbridge.BridgeItem
import com.didi.onehybrid.business.function.offline.OfflineBundleItem
import com.didi.onehybrid.business.function.safety.SafetyCheckItem
import com.didi.onehybrid.business.function.scheme.SchemeItem
import com.didi.onehybrid.business.indicator.DefaultWebIndicator
import com.didi.onehybrid.business.lifecycle.FusionLifeCycleObserver
import com.didi.onehybrid.business.setting.FusionSettingSupervisor
import com.didi.onehybrid.business.setting.RegionBridgeSetting
import com.didi.onehybrid.business.setting.RegionBusinessSetting
import com.didi.onehybrid.business.setting.RegionOfflineBundleSetting
import com.didi.onehybrid.business.setting.RegionResourceSetting
import com.didi.onehybrid.container.UpdateUIHandler
import com.didi.onehybrid.devmode.FusionRuntimeInfo
import com.didi.onehybrid.internalmodules.PerformanceModule
import com.didi.onehybrid.internalmodules.WhiteModule
import com.didi.onehybrid.jsbridge.IBridgeInvoker
import com.didi.onehybrid.jsbridge.WebViewJavascriptBridge
import com.didi.onehybrid.util.appendUA
import com.didi.onehybrid.util.WhiteCheckUtil
import com.didi.onehybrid.util.log.FusionLog

class WebAssembler(builder: Builder) {

    /**
     * Tag for the warning that createFunctionChain logs.
     */
    private val logTag = "WebAssembler"

    val mActivity: Activity
    /**
     * Holds the WebView and the indicator; it is null when no factory was given, so attachWebView
     * skips it.
     */
    private var mWebLayout: FrameLayout? = null
    val mRuntimeInfo: FusionRuntimeInfo
    val mLifecycleOwner: LifecycleOwner?
    val mWebParent: ViewGroup?
    val mWebLayoutParam: ViewGroup.LayoutParams
    val mWebViewFactory: IWebViewFactory?
    val mOfflineBundleSetting: RegionOfflineBundleSetting?
    val mResourceSetting: RegionResourceSetting?
    val mBusinessSetting: RegionBusinessSetting?
    val mBridgeSetting: RegionBridgeSetting?
    val mProgressColor: Int

    /**
     * Set only in init, and only when the builder had a factory.
     */
    var mWebView: IWebView? = null
        private set
    /**
     * Never null in practice, since init falls back to a WebViewInitializer built on the activity.
     */
    val mWebViewInitializer: WebViewInitializer?

    private var mBridgeInvoker: IBridgeInvoker? = null

    val mSettingSupervisor: FusionSettingSupervisor

    /**
     * Head of the item chain shared by the view client and the chrome client; it stays null when
     * no WebView was built.
     */
    var mFunctionChain: FunctionItem? = null
        private set
    val mWebViewClient: IWebViewClient
    val mWebChromeClient: IWebChromeClient
    val mUpdateUIHandler: UpdateUIHandler
    /**
     * Always non-null: the builder's indicator, else a pooled one, else a freshly created one.
     */
    val mIndicator: IWebIndicator

    init {
        // init instance
        mRuntimeInfo = builder.runtimeInfo ?: FusionRuntimeInfo()
        mActivity = builder.activity
        mWebParent = builder.webParent
        mLifecycleOwner = builder.lifecycleOwner
        // If no layout params are given, the layout fills the parent in both directions.
        mWebLayoutParam = builder.webLayoutParam ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mWebViewFactory = builder.webViewFactory
        mUpdateUIHandler = builder.uiHandler
        mOfflineBundleSetting = builder.offlineBundleSetting
        mResourceSetting = builder.resourceSetting
        mBusinessSetting = builder.businessSetting
        mBridgeSetting = builder.bridgeSetting

        // assemble start time
        val tapStart = SystemClock.uptimeMillis()

        // init system time
        val tapTime = System.currentTimeMillis()

        // web view initializer
        mWebViewInitializer = builder.webViewInitializer ?: WebViewInitializer(mActivity)

        // web view client/chrome client
        mWebChromeClient = builder.chromeClient ?: MixWebChromeClient()
        mWebViewClient = builder.viewClient ?: MixWebViewClient()

        // 进度条颜色：未指定时优先使用全局配置
        val progressColorParams = FusionEngine.getConfigValue("progressbar_color")
        // The builder default doubles as a "not set" marker. If the caller never changed
        // progressColor and the config entry "progressbar_color" holds an Int, the config value
        // wins. Any other builder value is kept even when the config has one.
        mProgressColor = if (builder.progressColor == -224941 && progressColorParams != null && progressColorParams is Int) {
            progressColorParams
        } else {
            builder.progressColor
        }

        // set indicator
        var indicatorRef: IWebIndicator? = builder.indicator
        if (indicatorRef == null) {
            // get from pool first
            indicatorRef = DefaultWebIndicator.pool.acquire()?.apply {
                setProgressColor(mProgressColor)
            }
        }

        if (indicatorRef == null) {
            // Built on a MutableContextWrapper around the activity, so the wrapped context can be
            // swapped later without recreating the view.
            indicatorRef = DefaultWebIndicator(
                MutableContextWrapper(mActivity),
                null,
                android.R.attr.progressBarStyleHorizontal
            ).apply {
                setProgressColor(mProgressColor)
            }
        }

        mIndicator = indicatorRef

        // init
        mSettingSupervisor =
            FusionSettingSupervisor(
                resourceSetting = builder.resourceSetting,
                fusionBusinessSetting = builder.businessSetting,
                offlineBundleSetting = builder.offlineBundleSetting,
                bridgeSetting = builder.bridgeSetting
            )

        // Everything in this block needs a factory; skipping it leaves mWebView, mFunctionChain
        // and mWebLayout null, but the timing fields below are still written.
        builder.webViewFactory?.let { webViewFactory ->
            val webViewTs = SystemClock.uptimeMillis()
            // initWebView also installs both clients, so the type checks below run only after the
            // clients are already on the WebView.
            mWebView = mWebViewInitializer?.initWebView(
                webViewFactory,
                mWebViewClient,
                mWebChromeClient,
                mIndicator
            )

            // 白名单校验
            mWebView?.addJavascriptInterface(WhiteModule(mWebView!!, mRuntimeInfo), "whiteCheck")

            // 优先存入白名单校验
            mWebView?.setExtraData("webAssembler", this)
            mWebView?.setExtraData("whiteChecker", WhiteCheckUtil())

            // This cost covers creation, settings, the whiteCheck interface and the extra data
            // above, not creation alone.
            mRuntimeInfo.performance.webViewCreateCost = SystemClock.uptimeMillis() - webViewTs

            // check bridge invoke
            mBridgeInvoker = WebViewJavascriptBridge(this)
            mWebView?.setUpdateUIHandler(mUpdateUIHandler)
            mBridgeInvoker?.let { bridgeInvoker ->
                mWebView?.setBridgeInvoker(bridgeInvoker)
            }

            // append user agent
            val userAgent = "${mSettingSupervisor.getInjectedScript()} FusionKit/2.0.0"
            mWebView?.let { webView ->
                webView.appendUA(userAgent)
            }

            mWebView?.addJavascriptInterface(PerformanceModule(mRuntimeInfo, mSettingSupervisor), "andfusion")

            // Both clients receive the same chain instance, so the chain's items see view-client
            // and chrome-client events alike.
            val functionChain = createFunctionChain()

            mWebViewClient.let {
                if (it is MixWebViewClient) {
                    it.setFunctionItem(functionChain)
                } else {
                    // A custom client must extend MixWebViewClient; otherwise construction fails
                    // here, after the WebView has already been created.
                    throw RuntimeException("you set WebViewClient is not subclass of MixWebViewClient !!!")
                }
            }
            mWebChromeClient.let {
                if (it is MixWebChromeClient) {
                    it.setFunctionItem(functionChain)
                } else {
                    throw RuntimeException("you set WebChromeClient is not subclass of MixWebChromeClient !!!")
                }
            }
            mFunctionChain = functionChain

            mWebLayout = buildWebLayout(mWebView)
            // When no parent is given, the layout stays detached until attachWebView is called.
            builder.webParent?.addView(mWebLayout, mWebLayoutParam)

            // If an owner is given here, addLifecycleObserver later does nothing, so no second
            // observer is registered.
            builder.lifecycleOwner?.let { lifeCycleOwner ->
                lifeCycleOwner.lifecycle?.let { mLifecycle ->
                    mLifecycle.addObserver(FusionLifeCycleObserver(this))
                }
            }
        }

        // assembleCost uses uptime, which the wall clock cannot distort; assembleStartTs records
        // the wall-clock start for reporting.
        mRuntimeInfo.performance.assembleCost = SystemClock.uptimeMillis() - tapStart
        mRuntimeInfo.performance.assembleStartTs = tapTime
    }

    fun addLifecycleObserver(lifecycleOwner: LifecycleOwner) {
        // Registers an observer only when the builder supplied no owner.
        if (mLifecycleOwner == null) {
            lifecycleOwner.lifecycle.let { mLifecycle ->
                mLifecycle.addObserver(FusionLifeCycleObserver(this))
            }
        }
    }

    /**
     * Intended for the case where no webParent was given to the builder. Android's addView fails
     * if the layout already has a parent.
     */
    fun attachWebView(webParent: ViewGroup, webLayoutParam: ViewGroup.LayoutParams) {
        mWebLayout?.let { webParent.addView(it, webLayoutParam) }
    }

    /**
     * Links the items in a fixed order: scheme, safety check, bridge, then either resource
     * interception or offline bundle followed by resource cache, then error view and others. It
     * returns the head. The FusionEngine config flag openResourceIntercept chooses between the two
     * middle branches, and only one branch is ever linked.
     */
    private fun createFunctionChain(): FunctionItem {
        val firstItem = SchemeItem()

        val secondItem = SafetyCheckItem(mSettingSupervisor)

        if (mBridgeInvoker == null) {
            FusionLog.logWithTag(
                logTag,
                "Waring : ****************** mIBridgeInvoker is null ******************"
            )
        }

        // The fallback invoker is used only if mBridgeInvoker is null at this point.
        val thirdItem =
            BridgeItem(
                mBridgeInvoker
                    ?: WebViewJavascriptBridge(
                        this
                    ),
                mSettingSupervisor, mRuntimeInfo
            )

        val errorViewItem =
            ErrorViewItem(webIndicator = mIndicator, webView = mWebView, fusionRuntimeInfo = mRuntimeInfo)

        val others = OthersItem(mSettingSupervisor, mRuntimeInfo)

        val useResCache = FusionEngine.getConfig().openResourceIntercept

        firstItem.setNext(secondItem)
        secondItem.setNext(thirdItem)
        if (useResCache) {
            // 资源拦截
            val lastItem = ResourceInterceptItem(mSettingSupervisor, mRuntimeInfo)
            thirdItem.setNext(lastItem)
            lastItem.setNext(errorViewItem)
            errorViewItem.setNext(others)
        } else {
            // offline & resource cache
            val fourthItem = OfflineBundleItem(mSettingSupervisor, mRuntimeInfo)
            val lastItem = ResourceCacheItem(mSettingSupervisor, mRuntimeInfo)
            thirdItem.setNext(fourthItem)
            fourthItem.setNext(lastItem)
            lastItem.setNext(errorViewItem)
            errorViewItem.setNext(others)
        }

        return firstItem
    }

    /**
     * Returns an empty FrameLayout when there is no WebView, so callers always get a layout.
     */
    private fun buildWebLayout(webView: IWebView?): FrameLayout {
        val webLayout = FrameLayout(mActivity)
        if (webView == null) {
            return webLayout
        }
        webLayout.addView(webView.getView(), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        mIndicator.let {
            // The indicator is added after the WebView so it draws on top, and it starts hidden.
            webLayout.addView(it.view, it.viewLayoutParam)
            it.setVisibility(View.GONE)
        }
        return webLayout
    }

    // 加载URL
    fun loadUrl(url: String) {
        mWebView?.loadUrl(url)
    }

    /**
     * builder
     */
    class Builder(val activity: Activity) {
        // 上层容器的生命周期
        var lifecycleOwner: LifecycleOwner? = null

        // webview父容器
        var webParent: ViewGroup? = null

        // webview布局参数
        var webLayoutParam: ViewGroup.LayoutParams? = null

        // 离线包设置
        var offlineBundleSetting: RegionOfflineBundleSetting? =
            null

        // 资源设置
        var resourceSetting: RegionResourceSetting? = null

        // 业务相关设置
        var businessSetting: RegionBusinessSetting? =
            null

        // JSBridge设置
        var bridgeSetting: RegionBridgeSetting? = null

        /**
         * This default is compared in WebAssembler's init to decide whether the global
         * progress-bar color applies.
         */
        var progressColor: Int = -224941

        // 上层跳转带入的信息
        var runtimeInfo: FusionRuntimeInfo? = null

        // 可以外部指定的状态指示器
        var indicator: IWebIndicator? = null

        // WebView初始化器
        var webViewInitializer: WebViewInitializer? = null

        // WebView Factory
        var webViewFactory: IWebViewFactory? = null

        // WebView Client
        var viewClient: IWebViewClient? = null

        // WebChrome Client
        var chromeClient: IWebChromeClient? = null

        // UI更新
        var uiHandler: UpdateUIHandler = DefaultUpdateUIHandler()

        fun withLifecycleOwner(lifecycleOwner: LifecycleOwner): Builder {
            this.lifecycleOwner = lifecycleOwner
            return this
        }

        /**
         * Parent and layout params are always set together.
         */
        fun withWebParent(webParent: ViewGroup, webLayoutParam: ViewGroup.LayoutParams): Builder {
            this.webParent = webParent
            this.webLayoutParam = webLayoutParam
            return this
        }

        fun withBridgeSetting(setting: RegionBridgeSetting): Builder {
            this.bridgeSetting = setting
            return this
        }

        fun withBusinessSetting(setting: RegionBusinessSetting): Builder {
            this.businessSetting = setting
            return this
        }

        fun withOfflineBundleSetting(setting: RegionOfflineBundleSetting): Builder {
            this.offlineBundleSetting = setting
            return this
        }

        fun withResourceSetting(setting: RegionResourceSetting): Builder {
            this.resourceSetting = setting
            return this
        }

        fun withRuntimeInfo(runtimeInfo: FusionRuntimeInfo): Builder {
            this.runtimeInfo = runtimeInfo
            return this
        }

        fun withUiHandler(uiHandler: UpdateUIHandler): Builder {
            this.uiHandler = uiHandler
            return this
        }

        fun withChromeClient(webChromeClient: IWebChromeClient): Builder {
            this.chromeClient = webChromeClient
            return this
        }

        fun withIndicator(webIndicator: IWebIndicator): Builder {
            this.indicator = webIndicator
            return this
        }

        fun withViewClient(webViewClient: IWebViewClient): Builder {
            this.viewClient = webViewClient
            return this
        }

        fun withViewFactory(webViewFactory: IWebViewFactory): Builder {
            this.webViewFactory = webViewFactory
            return this
        }

        fun withWebViewInitializer(initializer: WebViewInitializer): Builder {
            this.webViewInitializer = initializer
            return this
        }

        fun withProgressColor(progressColor: Int): Builder {
            this.progressColor = progressColor
            return this
        }

        /**
         * All assembly runs in the WebAssembler constructor, so a client of the wrong type throws
         * from this call.
         */
        fun build(): WebAssembler {
            return WebAssembler(this)
        }
    }
}
