/*
 * Supplies OkHttp interceptor lists to the networking bridge, built once when the object
 * initializes. Interceptors found through the SPI ServiceLoader are sorted into network ones
 * (NetInterceptor instances), application ones, and one signing interceptor recognized by its
 * toString value. The signing interceptor is appended after all other network interceptors. Three
 * fixed built-ins are served as pre-interceptors, the retry interceptor is whatever
 * setCustomInterceptor last stored, and the post list starts empty. The getters return the live
 * mutable lists, so changes made by callers affect later reads.
 */
package com.didiglobal.carrot.interceptor

import com.didichuxing.foundation.spi.ServiceLoader
import com.didiglobal.carrot.util.Logger
import com.didiglobal.rabbit.bridge.LoaderInterceptor
import com.didiglobal.rabbit.bridge.NetInterceptor
import okhttp3.Interceptor

object LoaderInterceptorImpl : LoaderInterceptor {
    private val normalInterceptors = mutableListOf<Interceptor>()
    private var customInterceptor: Interceptor? = null
    private val netInterceptors = mutableListOf<Interceptor>()
    private val builtInInterceptors = mutableListOf<Interceptor>()
    private val extraInterceptors = mutableListOf<Interceptor>()

    /**
     * This is matched against toString(), not the class name, so the signing interceptor must
     * return exactly this string.
     */
    private val signInterceptorName = "SignInterceptorRabbit"

    init {
        var signInterceptor: Interceptor? = null
        try {
            // Failures such as missing SPI classes are caught as Throwable, so initialization
            // still completes and the built-ins are still added.
            for (interceptor in ServiceLoader.load(Interceptor::class.java)) {
                if(interceptor != null) {
                    val name = interceptor::class.java.name

                    if(interceptor is NetInterceptor) {
                        Logger.info("LocalInterceptor", "net->$name")
                        netInterceptors.add(interceptor)
                    }else if (interceptor.toString() == signInterceptorName){
                        //签名拦截器先不处理，遍历完所有拦截器后再添加到网络拦截器末尾
                        signInterceptor = interceptor
                    } else {
                        Logger.info("LocalInterceptor", "normal->$name")
                        normalInterceptors.add(interceptor)
                    }
                }
            }
        } catch (t: Throwable) {
            Logger.info("LocalInterceptor", "请添加spi相关依赖，否则全局拦截器无法加载成功")
        }

        // It is appended after the loop, so it ends up last in the network list whatever order the
        // ServiceLoader returns.
        signInterceptor?.apply {
            netInterceptors.add(this)
        }

        builtInInterceptors.add(CarrotHttp2Https.MapInterceptor())
        builtInInterceptors.add(CarrotHttps2Http.MapInterceptor())
        builtInInterceptors.add(CarrotBodyCodeInterceptor())
    }

    override fun getNetworkInterceptors(): MutableList<Interceptor> {
        return netInterceptors
    }

    override fun getPreInterceptors(): MutableList<Interceptor> {
        return builtInInterceptors
    }

    override fun getRetryInterceptor(): Interceptor? {
        return customInterceptor
    }

    override fun getApplicationInterceptors(): MutableList<Interceptor> {
        return normalInterceptors
    }

    override fun getPostInterceptors(): MutableList<Interceptor> {
        return extraInterceptors
    }

    /**
     * Passing null removes the retry interceptor, and getRetryInterceptor reads the field on each
     * call.
     */
    fun setCustomInterceptor(interceptor: Interceptor?){
        customInterceptor = interceptor
    }
}
