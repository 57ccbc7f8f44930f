/*
 * Exposes network functions to the JS side under their @JSFun names: request, uploadFile and abort
 * hand their parameters and callback unchanged to NetRequestManager, which reports the outcome,
 * while getNetworkType answers at once within this class.
 */
package com.didichuxing.unifybridge.core.module.sub.network

import com.didichuxing.security.safecollector.WsgSecInfo
import com.didichuxing.unifybridge.core.adapter.UniBridgeContainer
import com.didichuxing.unifybridge.core.annotation.JSFun
import com.didichuxing.unifybridge.core.callback.UniBridgeCallback
import com.didichuxing.unifybridge.core.callback.UniBridgeError
import com.didichuxing.unifybridge.core.module.BaseUniBridgeModule
import com.didichuxing.unifybridge.core.module.bean.GetNetworkTypeData
import com.didichuxing.unifybridge.core.module.params.AbortRequestParam
import com.didichuxing.unifybridge.core.module.params.UploadFileParam
import com.didichuxing.unifybridge.core.module.sub.rabbit.NetRequestManager
import org.json.JSONObject

class RabbitModule(container: UniBridgeContainer) :
    BaseUniBridgeModule(container) {

    /**
     * 发起网络请求
     */
    @JSFun("request")
    fun request(param: JSONObject?, callback: UniBridgeCallback<JSONObject>) {
        NetRequestManager.request(param, callback)
    }

    /**
     * 上传文件
     */
    @JSFun("uploadFile")
    fun uploadFile(param: UploadFileParam?, callback: UniBridgeCallback<JSONObject>) {
        // Only upload needs the Android Context, taken from the container passed to the base
        // module.
        NetRequestManager.uploadFile(mContainer.context, param, callback)
    }


    /**
     * 取消一个网络请求
     */
    @JSFun("abort")
    fun abort(param: AbortRequestParam?, callback: UniBridgeCallback<JSONObject>) {
        NetRequestManager.abort(param, callback)
    }

    /**
     * 获取网络类型
     */
    @JSFun("getNetworkType")
    fun getNetworkType(callback: UniBridgeCallback<GetNetworkTypeData.Result>) {
        try {
            // A null return is reported as "UNKNOWN" instead of failing, so a successful result
            // always carries a non-null type string.
            callback.success(GetNetworkTypeData.Result(WsgSecInfo.g0() ?: "UNKNOWN"))
        } catch (e: java.lang.Exception) {
            // Any exception while building the result becomes INTERNAL_ERROR with the exception
            // message, which may itself be null.
            callback.fail(UniBridgeError.INTERNAL_ERROR, e.message)
        }
    }
}
