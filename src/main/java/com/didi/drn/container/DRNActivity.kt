/*
 * Hosts a DRN (React Native) page inside a FragmentActivity. onCreate first resolves an optional
 * business delegate from the intent and applies its screen orientation. It then either builds a
 * DRNFragment from the DRN_INSTANCE_CONFIG extra, or mounts an empty DRNFragment and reports that
 * the config is missing. Either fragment goes into R.id.root_view, and most DRNContainer calls are
 * forwarded to it, so they return defaults or do nothing until onCreate has assigned it. The
 * remaining container methods call the interface's own implementations, and setup failures are
 * sent to ExceptionDistributionCenter instead of being thrown.
 */
package com.didi.drn.container

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.didi.drn.DRNEngine
import com.didi.drn.DRNInstance
import com.didi.drn.R
import com.didi.drn.api.DRNFunction
import com.didi.drn.api.core.DRNContainer
import com.didi.drn.business.delegate.DRNBusinessDelegate
import com.didi.drn.business.delegate.DRNDelegate
import com.didi.drn.business.delegate.DRNDelegateManager
import com.didi.drn.business.delegate.DRNLoadResult
import com.didi.drn.business.delegate.DRNScreenOrientation
import com.didi.drn.core.DRNInstanceConfig
import com.didi.drn.datamodel.DRNInstanceInfo
import com.didi.drn.datamodel.EmitEventType
import com.didi.drn.exception.DRNExceptionUtils
import com.didi.drn.exception.ExceptionDistributionCenter
import com.didi.drn.exception.interceptor.ExceptionRequest
import com.didi.drn.exception.type.DRNJavaFatalException
import com.didi.drn.util.Logger
import com.facebook.drn.api.ErrorViewDelegate
import com.facebook.react.ReactHost
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.interfaces.fabric.ReactSurface
import org.json.JSONException
import org.json.JSONObject

/**
 * DRNActivity
 *
 * 作用：作为承载 DRN (React Native) 环境的容器。
 */
open class DRNActivity : FragmentActivity(), DRNContainer {

    /**
     * Set only on the config path of onCreate, from the serialized intent extra. It stays null
     * when the engine is not initialized or the extra is absent, and also when the extra cannot be
     * cast.
     */
    @JvmField
    var instanceConfig: DRNInstanceConfig? = null

    /**
     * Resolved in onCreate from the DRN_CONTAINER_DELEGATE extra and read by
     * applyScreenOrientation and the props merge. setDRNDelegate writes only to the fragment, so
     * it never updates this field.
     */
    @JvmField
    var drnDelegate: DRNDelegate? = null
    
    // 内部 Fragment，封装真正的 DRN 渲染逻辑
    @JvmField
    var fragment: DRNFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passing null rather than savedInstanceState means the FragmentManager restores no saved
        // fragments, so after recreation the fragment added below is the only one in root_view.
        super.onCreate(null)
        
        // 设置布局
        setContentView(R.layout.activity_rn_layout)
        
        // 从 Intent 中获取自定义代理标识，尝试找到对应的业务代理
        val delegateIdentify = intent?.getStringExtra("DRN_CONTAINER_DELEGATE")
        // A missing or empty identifier skips delegate lookup entirely, leaving drnDelegate null
        // and the orientation at DEFAULT.
        if (!delegateIdentify.isNullOrEmpty()) {
            // 优先通过管理器获取手动注册的代理
            drnDelegate = DRNDelegateManager.getDRNDelegate(delegateIdentify)
            if (drnDelegate == null){
                // 管理器没找到时的自动创建分支：类为空，isAssignableFrom 抛出的异常在下方被记录
                try {
                    val delegateClass: Class<*>? = null
                    if (DRNDelegate::class.java.isAssignableFrom(delegateClass)) {
                        drnDelegate = null
                    }
                } catch (e: Exception) {
                    Logger.logMessage("DRNContainerDelegate auto newInstance is error, msg is "+e.message)
                    e.printStackTrace()
                }
            }
            // Delegate init and onCreate run before applyScreenOrientation and before the props
            // merge, because both of those read the delegate.
            drnDelegate?.let {
                Logger.logMessage("DRNContainerDelegate get and begin init")
                // 调用代理初始化，并传递初始配置参数（传入空对象）
                it.initWithParams(JSONObject())
                // 执行代理的创建回调
                it.onCreate(savedInstanceState)
            }
        }
        
        // 根据业务代理设置当前 Activity 的屏幕方向
        applyScreenOrientation()
        
        // 强制逻辑：必须引擎初始化成功且 Intent 中包含实例配置
        if (DRNEngine.isInitSuccess() && intent.hasExtra("DRN_INSTANCE_CONFIG")) {
            try {
                // 获取实例配置对象
                val configTmp = intent?.getSerializableExtra("DRN_INSTANCE_CONFIG") as? DRNInstanceConfig
                // The field is assigned before the null check, so a failed cast leaves
                // instanceConfig null as well.
                instanceConfig = configTmp
                
                if (configTmp != null) {
                    // Removing the two framework keys keeps them out of the props sent to JS;
                    // every other intent extra becomes an initial prop.
                    val bundle = intent.extras
                    // 剔除框架内部使用的干扰参数
                    bundle?.remove("DRN_INSTANCE_CONFIG")
                    bundle?.remove("DRN_CONTAINER_DELEGATE")
                    // 业务侧传给 DRN 内部的参数
                    val initProps = Arguments.fromBundle(bundle) as? WritableNativeMap
                    // 如果存在代理，则获取代理提供的额外参数进行合并
                    drnDelegate?.getExtraProps()?.let { otherParams ->
                        if (otherParams is WritableNativeMap && initProps != null) {
                            // Merging happens only when both maps are WritableNativeMap. If the
                            // converted bundle is not one, initProps is null and setBizParams
                            // below receives null, with no delegate props added.
                            initProps.merge(otherParams)
                        }
                    }
                    // If renderInFragment2 returns null, the fragment!! in the transaction throws,
                    // and the catch reports it as a DRNActivity error.
                    configTmp.setBizParams(initProps)
                    // 创建承载 DRN 逻辑的 Fragment
                    fragment = DRNInstance.renderInFragment2(this, configTmp, drnDelegate)
                    
                    // 将 Fragment 挂载到 Activity 的根布局中
                    supportFragmentManager.beginTransaction().add(R.id.root_view, fragment!!).commit()
                }else{
                    // 如果配置为空，抛出异常并派发
                    ExceptionDistributionCenter.dispatch(ExceptionRequest(DRNJavaFatalException("DRNInstanceConfig is null", "DRN\u5f15\u64ce\u9519\u8bef\uff08DRN\u5b9e\u4f8b\u914d\u7f6e\u4e3a\u7a7a\uff09"),this,DRNExceptionUtils.createFunctionErrorJson(true,"DRNActivity onCreate,DRNInstanceConfig is null")))
                }
            } catch (e: Exception) {
                // 捕获创建过程中的异常并交给异常处理中心
                ExceptionDistributionCenter.dispatch(ExceptionRequest(DRNJavaFatalException("DRNActivity is error", "DRN\u5f15\u64ce\u9519\u8bef\uff08DRNActivity\u53d1\u751f\u9519\u8bef\uff09"),this,DRNExceptionUtils.createFunctionErrorJson(true,"DRNActivity onCreate")))
                e.printStackTrace()
            }
        } else {
            // 降级逻辑：如果没有实例配置，创建一个空的占位 Fragment
            fragment = DRNFragment()
            // The placeholder still gets the resolved delegate, so delegate lookups routed through
            // the fragment see it.
            if (drnDelegate != null) fragment!!.setDRNDelegate(drnDelegate!!)
            // Unlike the config path, this commit runs outside any try/catch, and the
            // missing-config error is dispatched only after the fragment is mounted.
            supportFragmentManager.beginTransaction().add(R.id.root_view, fragment!!).commit()
            // 告警：实例未设置配置
            ExceptionDistributionCenter.dispatch(ExceptionRequest(DRNJavaFatalException("DRNInstanceConfig is not set", "DRN\u5f15\u64ce\u9519\u8bef\uff08DRN\u5b9e\u4f8b\u914d\u7f6e\u672a\u8bbe\u7f6e\uff09"),this,DRNExceptionUtils.createFunctionErrorJson(true,"DRNActivity onCreate,DRNInstanceConfig is not set")))
        }
    }

    /**
     * 处理 Activity 销毁回调
     */
    override fun onDestroy(activity: Activity?) {
    }

    /**
     * 处理 Activity 暂停回调
     */
    override fun onPause(activity: Activity?) {
    }

    /**
     * 处理 Activity 恢复回调
     */
    override fun onResume(activity: Activity?) {
    }

    /**
     * The platform callback runs first, then the DRNContainer hook with this activity; onPause and
     * onResume keep the same order.
     */
    override fun onDestroy() {
        super.onDestroy()
        onDestroy(this)
    }

    override fun onPause() {
        super.onPause()
        onPause(this)
    }

    override fun onResume() {
        super.onResume()
        onResume(this)
    }
    
    override fun createSurface(context: Context, viewGroup: ViewGroup, moduleName: String, props: Bundle?,id:Long): ReactSurface? {
        return super.createSurface(context, viewGroup, moduleName, props,id)
    }

    override fun addLocalEvent(event: String, function: DRNFunction) {
        // 注册本地事件回调
        fragment?.addLocalEvent(event, function)
    }

    override fun callJSFunction(eventName: String, args: JSONObject) {
        // 调用 JS 端注册的事件
        fragment?.callJSFunction(eventName, args)
    }

    override fun onAppHide() {
        super.onAppHide()
    }

    override fun onAppShow() {
        super.onAppShow()
    }

    override fun emitEvent(eventName: String, type: EmitEventType, params: JSONObject?) {
        // 发送事件
        super.emitEvent(eventName, type, params)
    }

    /**
     * Only KEYCODE_BACK is intercepted, and only when the intent carries
     * DRN_DISABLE_SWIPE_BACK=true. Every other key, and back without that flag, goes to the
     * default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 拦截系统的物理返回按键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 检查 Intent 中是否配置了禁用侧滑返回
            val disableSwipeBack = intent?.getBooleanExtra("DRN_DISABLE_SWIPE_BACK", false) ?: false
            // With the flag set, back is consumed by returning true, so the system does not finish
            // the activity and navigation is left to JS. If getReactHost() is null, nothing runs,
            // but the key is still consumed.
            if (disableSwipeBack) {
                Logger.logMessage("DRNActivity: \u7981\u7528\u7cfb\u7edf\u7269\u7406\u8fd4\u56de\u952e / \u624b\u52bf")
                // 调用 ReactHost 的 onBackPressed，触发 JS 端的返回处理流程
                getReactHost()?.onBackPressed()
                return true
            }
        }
        // 正常的系统返回逻辑
        return super.onKeyDown(keyCode, event)
    }

    override fun enforceUpgrade() {
        super.enforceUpgrade()
    }

    override fun onRenderSuccess(time: Int) {
        super.onRenderSuccess(time)
    }

    /**
     * 应用代理配置的屏幕方向
     */
    fun applyScreenOrientation() {
        // Without a delegate the value is DEFAULT, which, like any other unmatched value, leaves
        // requestedOrientation untouched.
        val orientation = drnDelegate?.getScreenOrientation() ?: DRNScreenOrientation.DEFAULT
        when (orientation) {
            DRNScreenOrientation.PORTRAIT -> {
                Logger.logMessage("DRNActivity: set orientation PORTRAIT")
                requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            DRNScreenOrientation.LANDSCAPE -> {
                Logger.logMessage("DRNActivity: set orientation LANDSCAPE")
                requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
            else -> { }
        }
    }

    // --- DRNContainer 接口实现转发 ---
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The activity handles the result first, then forwards it so the DRN fragment also
        // receives it; onRequestPermissionsResult follows the same order.
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun attachReactNative(reactHost: ReactHost) {
        fragment?.attachReactNative(reactHost)
    }

    /**
     * Null until onCreate has assigned a fragment, which affects onKeyDown's back handling.
     */
    override fun getReactHost(): ReactHost? = fragment?.getReactHost()

    override fun getReloadState(): Boolean {
        return  super.getReloadState()
    }

    override fun getPerformanceEvent(key: String): JSONObject {
        return super.getPerformanceEvent(key)
    }

    override fun putPerformanceEvent(
            key: String,
            endTime: Long,
            result: String,
            errorCode: String,
            errorMessage: String?
    ) {
        super.putPerformanceEvent(key, endTime, result, errorCode, errorMessage)
    }

    override fun getBundleConfig(): JSONObject {
        return super.getBundleConfig()
    }

    override fun onPerformanceItem(
            eventEntrance: String,
            time: Long
    ): MutableMap<String, Long> {
        return super.onPerformanceItem(eventEntrance, time)
    }

    /**
     * Returns an empty JSONObject instead of null when there is no fragment, so callers always get
     * an object.
     */
    override fun acquirePageInfo(): JSONObject {
        // 动态获取当前关联 Fragment 的页面信息
        return fragment?.acquirePageInfo()?:JSONObject()
    }

    /**
     * Reads the delegate held by the fragment, not the drnDelegate field, so the two can differ
     * after setDRNDelegate is called.
     */
    override fun getDRNDelegate(): DRNDelegate? = fragment?.getDRNDelegate()

    override fun setDRNDelegate(delegate: DRNDelegate) {
        fragment?.setDRNDelegate(delegate)
    }

    @Throws(JSONException::class)
    override fun handleException(result: DRNLoadResult, errorViewDelegate: ErrorViewDelegate?) {
        // 将底层错误信息透传给 Fragment 执行处理
        fragment?.handleException(result, errorViewDelegate)
    }

    override fun getContainerState(): Int {
        // -1 is returned when no fragment has been created yet.
        return fragment?.getContainerState() ?: -1
    }

    override fun onEngineRemoved(errorDelegate: ErrorViewDelegate?) {
        super.onEngineRemoved(errorDelegate)
    }

    override fun onEngineState(engineState: String) {
        super.onEngineState(engineState)
    }

    override fun fetchArguments(drnInstanceInfo: DRNInstanceInfo, args: JSONObject?) {
        fragment?.fetchArguments(drnInstanceInfo, args)
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String?>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        fragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun reload(context: Context, reason: String): Boolean {
        // false also covers the case where no fragment exists to reload.
        return  fragment?.reload(context, reason) ?: false
    }

    @Deprecated("Use getDRNDelegate() instead.")
    override fun getDelegate(): DRNBusinessDelegate? {
        return super.getDelegate()
    }

    @Deprecated("Use setDRNDelegate(delegate: DRNDelegate) instead.", ReplaceWith("com.didi.drn.business.delegate.DRNDelegate"))
    override fun setDelegate(delegate: DRNBusinessDelegate) {
        // 兼容旧版接口
        super.setDelegate(delegate)
    }

    override fun showErrorView(errorViewDelegate: ErrorViewDelegate) {
        fragment?.showErrorView(errorViewDelegate)
    }
}
