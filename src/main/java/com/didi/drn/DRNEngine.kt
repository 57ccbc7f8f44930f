/*
 * Acts as the process-wide entry point of the DRN React Native SDK: it runs one-time setup, holds
 * shared engine state and exposes debug and bundle helpers. init wires logging, exception
 * interceptors, native libraries, the bundle manager, lifecycle observing and the bridge, then
 * calls prepareReactHosts to pre-build ReactHost instances through DRNInstanceManager, sized by a
 * remote toggle. The bundle paths and names, pool sizes and pre-create counts are shared atomics
 * or fields that DRNInstanceManager and the pool read. The module stack in stackInfo is only
 * exposed by getStackInfo after init has fully succeeded; push and pop only work once init has
 * created its "stack" array.
 */
package com.didi.drn

import android.app.Application
import android.content.Context
import android.os.MessageQueue
import android.os.SystemClock
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ProcessLifecycleOwner

import com.didi.drn.core.DRNInstanceManager
import com.didi.drn.core.DRNSDKConfig
import com.didi.drn.datamodel.BundleDebuggerConfig
import com.didi.drn.debugpanel.DebugPanel
import com.didi.drn.debugpanel.IDebugPanelRouter
import com.didi.drn.debugpanel.floatwindow.DebugPanelManager
import com.didi.drn.exception.ExceptionDistributionCenter
import com.didi.drn.exception.interceptor.DevSupportExceptionInterceptor
import com.didi.drn.exception.interceptor.ErrorViewExceptionInterceptor
import com.didi.drn.exception.interceptor.PreExceptionInterceptor
import com.didi.drn.exception.interceptor.TraceExceptionInterceptor
import com.didi.drn.instancepool.ReactHostPool
import com.didi.drn.lifecycle.DRNLifecycleObserver
import com.didi.drn.trace.DRNTraceImpl
import com.didi.drn.trace.PerformanceRecorder
import com.didi.drn.util.BizParamHost
import com.didi.drn.util.Logger
import com.didi.drn.util.TrackDataPoint
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.security.safecollector.WsgSecInfo
import com.didichuxing.unifybridge.core.InitParam
import com.didichuxing.unifybridge.core.UniBridge
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.IBundleManagerReadyListener
import com.facebook.common.logging.FLogDefaultLoggingDelegate
import com.facebook.drn.api.GlobalData
import com.facebook.drn.trace.DRNTrace
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.soloader.SoLoader

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object DRNEngine {
    private const val TAG = "DRNEngine"

    //DRN SDK 初始化配置
    var config: DRNSDKConfig = DRNSDKConfig.defaultConfig

    //DRN SDK 初始化
    private val initialized = AtomicBoolean(false)


    /**
     * Set only inside init, so it stays null until the first init call runs; readers such as
     * showBundleDebuggerToast must handle null.
     */
    @JvmStatic
    var currentApplication: Application? = null
        private set

    //ReactHost 池
    internal val reactHostPool = ReactHostPool()

    //DRN SDK 初始化是否成功
    private val initSuccess = AtomicBoolean(false)

    //ReactHost 池大小
    internal var poolSize = 6

    //预创建 ReactHost 的数量上限
    internal var preloadPoolSize = 6

    //base bundle 路径
    internal val baseBundlePath = AtomicReference("")

    //base bundle 名称
    val baseBundleName = AtomicReference("")

    val timestamp = AtomicLong(0L)

    //common bundle 路径
    val commonBundlePath = AtomicReference("")

    //common bundle 名称
    val commonBundleName = AtomicReference("")

    val bundleVersion = AtomicLong(0L)

    //预创建通用 ReactHost 的个数
    internal val preCreateCommonCount = AtomicInteger(0)


    /**
     * Gets its "appKey" and "stack" entries only near the end of a successful init; until then it
     * is empty and getJSONArray("stack") throws.
     */
    private val stackInfo = JSONObject()

    /**
     * Kept as a separate Lazy so DebugPanel is constructed only on the first read of debugPanel.
     */
    private val debugPanelLazy = lazy { DebugPanel() }
    val debugPanel by debugPanelLazy

    //debug 环境
    @JvmStatic
    val isDebugMode: Boolean
        get() = config.devSupport

    //trace
    val traceImpl = DRNTraceImpl()

    //bundle debugger 配置
    val bundleDebuggerConfigs = hashMapOf<String, BundleDebuggerConfig>()


    /**
     * Becomes true only after every init step has completed without an exception.
     */
    @JvmStatic
    fun isInitSuccess(): Boolean {
        return initSuccess.get()
    }

    /**
     * 显示debug panel
     *
     * @param activity
     */
    @JvmStatic
    fun showDebugPanel(activity: FragmentActivity) {
        DebugPanelManager.openDebugPanel()
    }

    @JvmStatic
    fun preloadBiz2(context: Context, bundleName: String) {
        // Defers the preload until the bundle manager signals readiness; each call registers a new
        // listener.
        DRNBundleManager.addBundleManagerReadyListener(object : IBundleManagerReadyListener {
            override fun onBundleManagerReady() {
                Logger.logWithTag(TAG, "preloadBiz() called with: context = $context, bundleName = $bundleName")
                DRNInstanceManager.preloadBiz(context, bundleName)
            }
        })
    }

    @JvmStatic
    fun setBizParams(params: Map<String, Any>) {
        BizParamHost.putAll(params)
    }

    /**
     * 通知DRN SDK 显示 bundle debugger
     *
     * @param bundleName
     * @param session
     * @param wsUrl
     */
    @JvmStatic
    fun showBundleDebugger(bundleName: String, session: String, wsUrl: String) {
        try {
            // Only the toast is posted to the UI thread; the config below is stored at once on the
            // calling thread.
            UiThreadUtil.runOnUiThread {
                showBundleDebuggerToast()
            }
            val config = BundleDebuggerConfig(session, wsUrl)
            // A later call for the same bundleName replaces the earlier session and wsUrl.
            bundleDebuggerConfigs[bundleName] = config
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    internal fun showBundleDebuggerToast() {
        // Silently skips the toast when init has not run yet.
        val application = currentApplication ?: return
        Toast.makeText(application, R.string.rn_bundle_debugger_text, Toast.LENGTH_SHORT).show()
    }

    /**
     * 获取 bundle 的 debugger 配置
     *
     * @param bundleName
     * @return
     */
    @JvmStatic
    fun getBundleDebuggerConfig(bundleName: String): BundleDebuggerConfig? {
        return bundleDebuggerConfigs[bundleName]
    }


    @JvmStatic
    fun getDebugPanelRouter(): IDebugPanelRouter? {
        return config.debugPanelRouter
    }


    /**
     * 添加空闲时，预创建ReactHost 任务
     *
     */
    @JvmStatic
    internal fun addIdleInitTask(context: Context) {
        // The idle handler is only added when the config enables idle creation; otherwise nothing
        // is pre-created here.
        if (config.isIdleCreate) {
            val queue = context.mainLooper.queue
            queue.addIdleHandler(MessageQueue.IdleHandler { preInitInstances() })
        }
    }


    private fun preInitInstances(): Boolean {
        DRNInstanceManager.preCreateIdleInstances()
        // Returning false tells MessageQueue to drop this IdleHandler, so idle pre-creation runs
        // once per addIdleInitTask call.
        return false
    }

    @JvmStatic
    fun initDefault(application: Application) {
        init(application, DRNSDKConfig.defaultConfig)
    }


    @JvmStatic
    fun init(application: Application, initConfig: DRNSDKConfig = DRNSDKConfig.defaultConfig) {
        // Only the first caller flips the flag and runs setup. The flag stays true even if the try
        // block throws, so later calls only log and isInitSuccess keeps returning false.
        if (initialized.compareAndSet(false, true)) {
            val start = SystemClock.uptimeMillis()
            try {
                currentApplication = application
                Logger.setLogger(initConfig.dRNLogger)
                ExceptionDistributionCenter.addInterceptor(TraceExceptionInterceptor())
                ExceptionDistributionCenter.addInterceptor(ErrorViewExceptionInterceptor())
                ExceptionDistributionCenter.addInterceptor(PreExceptionInterceptor())
                ExceptionDistributionCenter.addInterceptor(DevSupportExceptionInterceptor())
                SoLoader.init(application, OpenSourceMergedSoMapping)
                // Assigned after the interceptors and SoLoader, so an exception in those earlier
                // steps leaves config at its default.
                config = initConfig

                // The bundle manager is only initialised when the config carries a bundle
                // management module config.
                initConfig.bundleManagementModuleConfig?.let {
                    Logger.logWithTag(TAG, "DRN init new bundle management module")
                    DRNBundleManager.init(application, it)
                }
                DebugPanelManager.init(application)
                ProcessLifecycleOwner.get().lifecycle.addObserver(DRNLifecycleObserver())
                initUniBridge(application)
                DRNTrace.setTrace(DRNTraceImpl())
                DefaultNewArchitectureEntryPoint.load()
                //设置rn log默认输出等级
                if (initConfig.isLoggerPrint) {
                    // 0 is below every android.util.Log level, so no React Native log level is
                    // filtered out.
                    FLogDefaultLoggingDelegate.getInstance().setMinimumLoggingLevel(0)
                }
                GlobalData.deviceInfo = WsgSecInfo.collectInfo(application)
                PerformanceRecorder.startRecord()

                //预构建ReactHost
                prepareReactHosts(application)

                val cost = SystemClock.uptimeMillis() - start
                Logger.logWithTag(TAG, "DRN SDK init config : $initConfig ,cost time: $cost")
                trackInitResult(true, null, cost)
                // Filled in here, after prepareReactHosts, so push and pop only take effect once
                // this point is reached.
                stackInfo.put("appKey", "DRN-day-day-up")
                stackInfo.put("stack", JSONArray())
                // Set last, so getStackInfo and isInitSuccess report success only after all prior
                // steps, including the trace result, ran.
                initSuccess.set(true)
            } catch (e: Exception) {
                e.printStackTrace()
                trackInitResult(false, e.message, SystemClock.uptimeMillis() - start)
            }
        } else {
            Logger.logWithTag(TAG, "DRN is already init,don't recall sdk init!!!")
        }
    }

    /**
     * Removes the most recently pushed module. An empty stack is left as is, and a missing "stack"
     * key before init is caught as JSONException.
     */
    fun popModuleStack() {
        try {
            val stackArray = stackInfo.getJSONArray("stack")
            if (stackArray.length() > 0) {
                stackArray.remove(stackArray.length() - 1)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


    /**
     * Appends {moduleName, moduleVersion} to the stack array; before a successful init the lookup
     * throws and the call is a logged no-op.
     */
    fun pushModuleStack(moduleName: String, moduleVersion: String) {
        try {
            val stackArray = stackInfo.getJSONArray("stack")
            val moduleObj = JSONObject()
            moduleObj.put("moduleName", moduleName)
            moduleObj.put("moduleVersion", moduleVersion)
            stackArray.put(moduleObj)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Reports under the "sdk_init" event with the elapsed uptime in milliseconds, for both success
     * and failure.
     */
    internal fun trackInitResult(isSuccess: Boolean, errorMsg: String?, time: Long) {
        TrackDataPoint.trackEngineEvent("sdk_init", isSuccess, errorMsg, time)
    }

    private fun initUniBridge(application: Application) {
        // Skips setup when the bridge was already initialised elsewhere, so a host's own init is
        // not repeated.
        if (!UniBridge.isInit()) {
            val param = InitParam("com.host.example")
            UniBridge.init(application, param)
        }
    }

    fun getStackInfo(): JSONObject {
        val defaultStackInfo = JSONObject()
        defaultStackInfo.put("appKey", "DRN-day-day-up")
        defaultStackInfo.put("stack", JSONArray())
        // Before success, returns a fresh default object each call, so callers never see the
        // internal stackInfo.
        if (!isInitSuccess()) {
            return defaultStackInfo
        }
        return stackInfo
    }

    private fun prepareReactHosts(application: Application) {
        // The remote param defaults to 1, so engine logging stays on unless the param is set to
        // any value other than 1.
        GlobalData.engineLogOff = traceImpl.getIntParam("switch_drn_init", "android_engine_log_no_print", 1) != 1
        val reuse = Apollo.getToggle("switch_drn_reuse_engine", true)
        Logger.logWithTag(TAG, "switch_drn_reuse_engine ,apollo is $reuse")
        // When the toggle is off, the else branch only fetches the bundles with a pre-create count
        // of 0 and leaves pool sizes at their current values.
        if (reuse.allow()) {
            val experiment = reuse.getExperiment()
            // Experiment params override the defaults: 2 pre-created hosts, 1 common host, pool
            // and preload sizes of 6.
            val preCreateCount = experiment.getParam("pre_create_count", 2)
            preCreateCommonCount.set(experiment.getParam("pre_create_common_count", 1))
            poolSize = experiment.getParam("pool_size", 6)
            preloadPoolSize = experiment.getParam("preload_pool_size", 6)
            Logger.logWithTag(
                    TAG,
                    "prepareReactHost config : pre count is [$preCreateCount],pre create common count is [${preCreateCommonCount.get()}] ,pool size is [$poolSize], preload pool size[$preloadPoolSize]"
            )
            // An empty name or path means the base bundle is not known yet, so it is fetched with
            // a count instead of building hosts directly.
            if (baseBundleName.get().isNullOrEmpty() || baseBundlePath.get().isNullOrEmpty()) {
                Logger.logWithTag(TAG, "sBaseBundlePath is empty， get base")
                // The count is capped by poolSize: pre_create_count 8 with pool_size 6 passes 6;
                // the default 2 passes 2.
                DRNInstanceManager.getBaseBundle(preCreateCount.coerceAtMost(poolSize))
            } else {
                // Hosts are built off the calling thread, so init returns before they exist.
                GlobalScope.launch {
                    // Capped by preloadPoolSize: pre_create_count 3 with preload_pool_size 2 runs
                    // two prepareReactHost calls.
                    for (index in 0 until preCreateCount.coerceAtMost(preloadPoolSize)) {
                        DRNInstanceManager.prepareReactHost(application, false)
                    }
                }
            }

            //构建通用ReactHost
            if (commonBundleName.get().isNullOrEmpty() || commonBundlePath.get().isNullOrEmpty()) {
                Logger.logWithTag(TAG, "sCommonBundlePath is empty， get common")
                DRNInstanceManager.getCommonBundle()
            } else {
                GlobalScope.launch {
                    // Same cap for common hosts, which are built from commonBundlePath read on
                    // each pass: a common count of 1 with preload size 6 builds one host.
                    for (index in 0 until preCreateCommonCount.get().coerceAtMost(preloadPoolSize)) {
                        DRNInstanceManager.prepareReactHost(application, false, commonBundlePath.get())
                    }
                }
            }
        } else {
            // A count of 0 fetches the base bundle without asking for pre-created hosts.
            DRNInstanceManager.getBaseBundle(0)
            DRNInstanceManager.getCommonBundle()
        }
    }
}
