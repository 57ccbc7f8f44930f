/*
 * Runs a headless JavaScript task for an Android component on a React host. start hands the config
 * to startTask, which picks a local, environment-driven or offline bundle source and then calls
 * fetchReactHost. fetchReactHost gets the host, waits for its React context when the engine state
 * is 0, and passes that context to loadBizBundle. loadBizBundle queues every bundle path and then
 * runs invokeStartTask, which starts the task and forwards only that task's start and finish
 * events before destroying the host. The caller's listener is also kept per React context, so
 * onJavascriptException can route script errors to it.
 */
package com.didi.drn

import android.annotation.SuppressLint
import android.app.Application
import com.didi.drn.core.DRNHeadlessJsTaskConfig
import com.didi.drn.core.DRNInstanceConfig
import com.didi.drn.core.DRNInstanceManager
import com.didi.drn.datamodel.BundleKey
import com.didi.drn.datamodel.DRNInstanceInfo
import com.didi.drn.datamodel.DRNInstanceState
import com.didi.drn.exception.type.JavascriptException
import com.didi.drn.headlesstask.DRNHeadlessJsTaskEventListener
import com.didi.drn.offline.DRNOfflineBundleProcessor
import com.didi.drn.util.Logger
import com.draberio.bundle.manager.model.DrnBundleMeta
import com.facebook.react.ReactInstanceEventListener
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.JSBundleLoader
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.jstasks.HeadlessJsTaskConfig
import com.facebook.react.jstasks.HeadlessJsTaskContext
import com.facebook.react.jstasks.HeadlessJsTaskEventListener
import com.facebook.react.runtime.DRNReactHostDelegate
import com.facebook.react.runtime.JSBundleLoadCallback
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * 为 Android component 提供 `DRN Headless 功能`服务
 */
object DRNServiceManager {
    /** The object itself, for callers that reach it as DRNServiceManager.instance. */
    val instance: DRNServiceManager get() = this


    /**
     * 提供 DRN 对外的服务
     *
     * @param application   Application 上下文
     * @param config        组件信息、同 DRNHeadlessJsTaskConfig
     * @param listener      服务事件回调监听
     */
    fun start(application: Application, config: DRNHeadlessJsTaskConfig, listener: DRNHeadlessJsTaskEventListener) {
        // Only delegates, so startTask's UI-thread assertion applies to every caller of start.
        startTask(application, config, listener)
    }

    /**
     * Holds the ids returned by HeadlessJsTaskContext.startTask in invokeStartTask. The
     * copy-on-write set allows reads and writes from different threads without extra locking.
     */
    private val taskIds: MutableSet<Int> = CopyOnWriteArraySet()//任务 id
    /**
     * Maps each React context to the listener that loadBizBundle registered for it. Weak keys let
     * an entry drop once its context is no longer strongly reachable. A later loadBizBundle on the
     * same context replaces the earlier listener.
     */
    private val listenersByContext = WeakHashMap<ReactContext, DRNHeadlessJsTaskEventListener>()

    private val TAG = "HeadlessTask"

    /**
     * 开启任务，桥接 DRN 和 Android Component 进行通讯
     *
     * @param application       Application 上下文
     * @param config            DRN Bundle 包配置信息
     * @param taskListener      任务执行回调事件
     */
    private fun startTask(application: Application, config: DRNHeadlessJsTaskConfig, taskListener: DRNHeadlessJsTaskEventListener) {
        // Throws unless called on the UI thread, before any work starts.
        UiThreadUtil.assertOnUiThread()
        // The task is built with timeout -1 and allowed-in-foreground true. Missing initProps
        // become an empty map, so the task always receives arguments.
        val headlessTaskConfig = HeadlessJsTaskConfig(config.taskKey,
                config.initProps ?: Arguments.createMap(), -1, true)

        val loadATRequestParams = config.loadATRequestParams
        if (loadATRequestParams.isNotEmpty() && (loadATRequestParams[0].startsWith("assets://") || loadATRequestParams[0].startsWith("file://"))) {
            //当加载的 bundle index 是本地文件则使用本地文件 bundle 加载
            Logger.logWithTag(TAG, "startTask，bundle is local")
            UiThreadUtil.runOnUiThread {
                // The local case keys the bundle from the caller's own config with null bundle
                // meta. It also passes config as both instance-config arguments.
                val bundleKey = BundleKey(config.bizVersion, config.baseVersion, config.bundleName, config.buildVersion, config.commonVersion, null)
                fetchReactHost(application, DRNInstanceInfo(config, config, DRNInstanceState.UNKNOWN, null, null, null, bundleKey), headlessTaskConfig, taskListener)
            }
        } else if (!config.useBundleManager) {
            //DRN 加载模式根据环境而定
            Logger.logWithTag(TAG, "startTask，bundle is dev")
            // Builds the same key as the local branch, but calls fetchReactHost directly instead
            // of posting it.
            val bundleKey = BundleKey(config.bizVersion, config.baseVersion, config.bundleName, config.buildVersion, config.commonVersion, null)
            fetchReactHost(application, DRNInstanceInfo(config, config, DRNInstanceState.UNKNOWN, null, null, null, bundleKey), headlessTaskConfig, taskListener)
        } else {
            Logger.logWithTag(TAG, "startTask，bundle is offline")
            //加载离线 bundle
            DRNOfflineBundleProcessor.loadOfflinePackage(config, object : DRNOfflineBundleProcessor.LoadDRNOfflinePkgListener {
                // Failure is terminal. The error is flagged fatal, and the listener is told the
                // task finished with id -1 because no task was started.
                override fun onLoadFailed(errorCode: Int, errorMsg: String, errorTitle: String) {
                    Logger.logWithTag(TAG, "onError() called with: errorCode = $errorCode, errorMsg = $errorMsg, errorTitle = $errorTitle")
                    taskListener.onTaskError(errorCode, Throwable("get bundle is error, errorCode = $errorCode, errorMsg = $errorMsg, errorTitle = $errorTitle"), true)
                    taskListener.onHeadlessJsTaskFinish(-1)
                }

                // On success, the offline config replaces the caller's config as the second
                // DRNInstanceInfo argument, and the bundle meta goes into the key. The host work
                // is then posted to the UI thread.
                override fun onBundleLoaded(offlineConfig: DRNInstanceConfig, data: DrnBundleMeta?) {
                    Logger.logWithTag(TAG, "findOfflineBundle is suc")
                    UiThreadUtil.runOnUiThread {
                        val bundleKey = BundleKey(offlineConfig.bizVersion, offlineConfig.baseVersion, offlineConfig.bundleName, offlineConfig.buildVersion, offlineConfig.commonVersion, data)
                        fetchReactHost(application, DRNInstanceInfo(config, offlineConfig, DRNInstanceState.UNKNOWN, null, null, null, bundleKey), headlessTaskConfig, taskListener)
                    }
                }
            })


        }
    }

    /**
     * 处理 Javascript 异常捕获，回调异常给上层
     *
     * @param exception      异常
     * @param reactContext   ReactApplication
     */
    fun onJavascriptException(reactContext: ReactApplicationContext, exception: JavascriptException) {
        UiThreadUtil.runOnUiThread {
            // Fatal script errors map to -100002 and non-fatal ones to -100001. The fatal flag is
            // passed on unchanged.
            val errorCode: Int = if (exception.isFatal) {
                -100002
            } else {
                -100001
            }
            // If no listener was registered for this context, or its entry was dropped, the error
            // is silently not reported.
            val taskListener = listenersByContext[reactContext]
            taskListener?.onTaskError(errorCode, exception, exception.isFatal)
        }
    }

    /**
     * 获取 ReactHost，调用 DRNInstanceManager#getReactHost() 方法，得到 ReactHost 对象
     *
     * @param drnInstanceInfo   DRNInstanceInfo 对象
     * @param application       Application 上下文
     * @param taskConfig        HeadlessJsTaskConfig
     * @param taskListener      Headless Task 监听
     */
    private fun fetchReactHost(application: Application, drnInstanceInfo: DRNInstanceInfo, taskConfig: HeadlessJsTaskConfig, taskListener: DRNHeadlessJsTaskEventListener) {
        // A null host ends the task with error -200 and finish id -1.
        val currentReactHost = DRNInstanceManager.getReactHost(application, drnInstanceInfo, false)
        if (currentReactHost != null) {
            Logger.logWithTag(TAG, "fetchReactHost，cur ReactHost state is ${currentReactHost.getEngineState()}")
            // In engine state 0, loading waits for the context-initialized event and moves the
            // host to state 1 first. Any other state reads the current context at once.
            if (currentReactHost.getEngineState() == 0) {

                //等待 ReactContext 初始化后再加载 bundle
                currentReactHost.addReactInstanceEventListener(object : ReactInstanceEventListener {
                    @SuppressLint("VisibleForTests")
                    override fun onReactContextInitialized(reactContext: ReactContext) {
                        try {
                            Logger.logWithTag(TAG, "onReactContextInitialized，cur thread is ${Thread.currentThread()}")
                            currentReactHost.moveToState(1)
                            loadBizBundle(reactContext, application, drnInstanceInfo, taskConfig, taskListener, currentReactHost)
                        } finally {
                            // The listener removes itself in finally, so it runs once even if
                            // loading throws. A later initialization of the same host therefore
                            // does not load and start the task again.
                            currentReactHost.removeReactInstanceEventListener(this)
                        }
                    }
                })

            } else {
                val currentReactContext = currentReactHost.currentReactContext
                if (currentReactContext != null) {
                    loadBizBundle(currentReactContext, application, drnInstanceInfo, taskConfig, taskListener, currentReactHost)
                } else {
                    // A host without a current context cannot run the task. It ends with error
                    // -200 and id -1, like the null-host case.
                    taskListener.onTaskError(-200, Throwable("currentReactContext is null"), true)
                    taskListener.onHeadlessJsTaskFinish(-1)
                }
            }
        } else {
            taskListener.onTaskError(-200, Throwable("currentReactHost is null"), true)
            //返回任务 ID -1
            taskListener.onHeadlessJsTaskFinish(-1)
        }
    }

    /**
     * 加载业务 bundle 并启动任务
     */
    private fun loadBizBundle(reactContext: ReactContext, application: Application, drnInstanceInfo: DRNInstanceInfo, taskConfig: HeadlessJsTaskConfig,
                              taskListener: DRNHeadlessJsTaskEventListener, reactHostDelegate: DRNReactHostDelegate) {
        // Registered before any bundle is queued, so script errors raised during loading can
        // already reach this listener through onJavascriptException.
        listenersByContext[reactContext] = taskListener
        taskListener.onReactContextReady(reactContext)
        // Paths come from disposeInstanceConfigValue. That is the offline config in the offline
        // branch and the caller's config otherwise. Each entry is passed to loadBundle in list
        // order.
        for (loadATParam in drnInstanceInfo.disposeInstanceConfigValue.loadATRequestParams) {
            //加载 js bundle
            if (loadATParam.startsWith("assets://")) {
                Logger.logWithTag(TAG, "loadForAssets ...")
                val loader = JSBundleLoader.createAssetLoader(application, loadATParam, false)
                reactHostDelegate.loadBundle(loader, object : JSBundleLoadCallback {
                    override fun onComplete(sourceURL: String) {
                        //bundle 加载完成后回调
                    }
                })
            } else {
                Logger.logWithTag(TAG, "loadForFile ...")
                val loader = JSBundleLoader.createFileLoader(loadATParam)
                reactHostDelegate.loadBundle(loader, object : JSBundleLoadCallback {
                    override fun onComplete(sourceURL: String) {
                        //bundle 加载完成后回调
                        Logger.logWithTag(TAG, "JSBundleLoadCallback onComplete :$sourceURL")
                    }
                })
            }
        }

        // The task start is not chained to the onComplete callbacks above. It is requested as soon
        // as every loadBundle call has been made.
        invokeStartTask(reactHostDelegate, reactContext, taskConfig, taskListener)
    }

    /**
     * 获取 ReactContext，调用 DRN 任务
     *
     * @param taskConfig    DRN Headless JS 任务配置
     * @param reactContext  ReactContext
     * @param taskListener  Headless Task 监听
     */
    private fun invokeStartTask(reactHostDelegate: DRNReactHostDelegate, reactContext: ReactContext, taskConfig: HeadlessJsTaskConfig, taskListener: DRNHeadlessJsTaskEventListener) {
        val headlessJsTaskContext: HeadlessJsTaskContext = HeadlessJsTaskContext.getInstance(reactContext)
        // The listener is registered before startTask so the start event cannot be missed. It only
        // reacts to the task started by this call, including its retries.
        var ownTaskId = -1
        // starting is true only while startTask runs below. A start event arriving during that
        // call is taken as this task's, and later events count only if their id equals ownTaskId.
        // For example, if task 3 is already running, its start is ignored because 3 != -1. If this
        // call then gets id 5, only the finish for 5 reaches taskListener.
        var starting = false
        headlessJsTaskContext.addTaskEventListener(object : HeadlessJsTaskEventListener {
            override fun onHeadlessJsTaskStart(taskId: Int) {
                if (!starting && taskId != ownTaskId) return
                ownTaskId = taskId
                Logger.logWithTag(TAG, "onHeadlessJsTaskStart: task id $taskId")
                taskListener.onHeadlessJsTaskStart(taskId)
            }

            override fun onHeadlessJsTaskFinish(taskId: Int) {
                if (taskId != ownTaskId) return
                Logger.logWithTag(TAG, "onHeadlessJsTaskFinish: task id $taskId")
                // The caller is told of the finish first. Only then is the listener removed and
                // the host destroyed, so each own task's end also tears down its host.
                taskListener.onHeadlessJsTaskFinish(taskId)
                // Removing itself after its task finishes keeps listeners from piling up across
                // repeated starts on one context.
                headlessJsTaskContext.removeTaskEventListener(this)

                //任务结束后通知 ReactHost
                reactHostDelegate.destroyWithReason("onHeadlessJsTaskFinish: task id $taskId")

            }
        })
        // The start is posted to the UI thread, by which time the listener above is already
        // registered.
        UiThreadUtil.runOnUiThread {
            Logger.logWithTag(TAG, "invokeStartTask")
            starting = true
            val taskId: Int = headlessJsTaskContext.startTask(taskConfig)
            starting = false
            // Set again from the return value, which covers the case where no start event arrived
            // during the call.
            ownTaskId = taskId
            // Records every id this object starts; nothing shown reads or removes them.
            taskIds.add(taskId)
        }
    }

}
