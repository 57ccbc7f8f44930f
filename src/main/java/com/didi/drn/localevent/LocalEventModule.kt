package com.didi.drn.localevent

import com.didi.drn.api.DRNFunction
import com.didi.drn.api.DRNFunctionCallback
import com.didi.drn.util.Logger
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONException
import org.json.JSONObject

/**
 * 处理DRN的本地事件，按 rootViewTag 和事件名称查找并执行容器注册的方法
 */
internal object LocalEventModule {

    /**
     * This tag prefixes every log line written by this module.
     */
    private const val TAG = "LocalEvent"

    /**
     * 本地事件处理合集，一个 rootView 注册了一个 Map，key 为事件名称， value 为 事件执行的方法对象的一个实例
     */
    private val rootViewFunctions: ConcurrentHashMap<Int, Map<String, DRNFunction>> =
        ConcurrentHashMap<Int, Map<String, DRNFunction>>()

    /**
     * 容器注册了自己本地事件集合，当触发了某个本地事件的时候，就可以执行了
     */
    fun registerLocalEvents(rootViewTag:Int, functionMap: Map<String, DRNFunction>){
        // A second registration for the same tag replaces the whole map. The maps are not merged.
        rootViewFunctions[rootViewTag] = functionMap
    }

    /**
     * 将对应的 rootViewTag 的 localEvent 去除
     */
    fun unregisterLocalEvents(rootViewTag: Int) {
        // After this, calls for the tag get the "can not find rootViewTag" error.
        rootViewFunctions.remove(rootViewTag)
    }

    /**
     * 执行本地事件，参数或事件不合法时返回带 errCode/errMsg 的结果
     */
    fun invokeLocalEvent2(params: String, callback: DRNFunctionCallback): JSONObject {
        Logger.logWithTag(TAG, "invokeLocalEvent() called with: param = $params")
        // Malformed JSON is read as an empty object, so the "illegal" error object is returned.
        val paramJObject = try { JSONObject(params) } catch (e: JSONException) { JSONObject() }
        // -1 is the sentinel for a missing tag, so a real tag of -1 is treated as illegal.
        val rootViewTag = paramJObject.optInt("rootViewTag", -1)
        val localEvent = paramJObject.optString("localEvent", "")
        // eventParam is null when it is absent or not an object, and the handler gets that null.
        val localEventParam = paramJObject.optJSONObject("eventParam")
        var result: JSONObject = JSONObject()
        // Every error below uses errCode -1. Callers tell the cases apart only by errMsg.
        if (rootViewTag != -1 && localEvent.isNotEmpty()) {
            val localEvents = rootViewFunctions[rootViewTag]
            //检查事件是否满足
            if (localEvents != null) {
                //事件存在
                val function: DRNFunction? = localEvents[localEvent]
                if (function != null) {
                    // On success the handler's own object is returned as is, without errCode.
                    // A null handler result becomes an empty JSONObject, so callers never get
                    // null.
                    result = function.handle(localEventParam, callback) ?: JSONObject()
                } else {
                    Logger.logWithTag(TAG, "invokeLocalEvent can not find localEvent")
                    result.put("errCode", -1)
                    result.put("errMsg", "can not find localEvent")
                }
            } else {
                Logger.logWithTag(TAG, "invokeLocalEvent can not find rootViewTag")
                result.put("errCode", -1)
                result.put("errMsg", "can not find rootViewTag")
            }
        } else {
            result.put("errCode", -1)
            result.put("errMsg", "rootViewTag or localEvent is illegal")
        }
        return result
    }
}
