/*
 * Carries one exception through the interceptor chain, together with its container, extra JSON,
 * engine and local-bundle flag. Of these, only the container, extra and engine may be null.
 */
package com.didi.drn.exception.interceptor

import com.didi.drn.api.core.DRNContainer
import com.didi.drn.exception.type.DRNException
import com.facebook.react.runtime.DRNReactHostDelegate
import org.json.JSONObject

data class ExceptionRequest(
    private val exception: DRNException,
    private val container: DRNContainer?,
    private val extra: JSONObject? = null, //异常抛出携带的数据
    private val engine: DRNReactHostDelegate? = null,//当前引擎
    private val isLocalBundle: Int = -1 //当前是否为本地bundle
) {
    fun getContainerOrNull(): DRNContainer? = container

    fun getEngineOrNull(): DRNReactHostDelegate? = engine

    fun getExceptionOrNull(): DRNException = exception

    fun getExtraOrNull(): JSONObject? = extra

    /**
     * Returns -1 unless another value was given at construction.
     */
    fun getLocalBundleFlag(): Int = isLocalBundle

}
