/*
 * Builds an OkHttpClient that mirrors a DidiHttpClient's configuration, starting from Rabbit's
 * builder and finishing with Rabbit's wrapClient. Only options recorded in the client's
 * builderFields are copied. Each didihttp interceptor is mapped to its OkHttp interceptor class.
 * Classes already installed globally by Rabbit's loader config are skipped, as is the empty
 * placeholder, and the rest are instantiated fresh.
 */
package com.didiglobal.rabbit.didihttp

import com.didiglobal.rabbit.Rabbit
import com.didiglobal.rabbit.util.Logger
import didihttp.DidiHttpClient
import didihttp.rabbit.EmptyOkInterceptor
import java.util.TreeMap
import java.util.concurrent.TimeUnit
import javax.net.ssl.X509TrustManager
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * 根据DidiHttpClient生成一个代理的OkHttpClient
 * 如果DidiHttpClient的配置调用了特殊方法，比如authenticator，会抛出异常
 */
object GetOkHttpClient {
    /**
     * toOkHttpClient rejects any client whose builderFields holds one of these keys.
     */
    private val unsupportedFields = setOf("cache", "authenticator", "proxyAuthenticator", "connectionSpecs")
    /**
     * Returns new OkHttp interceptors in input order, leaving out global and empty ones. An
     * interceptor with no OkHttp class throws, so the whole conversion fails.
     */
    @Throws(Exception::class)
    fun convertInterceptors(interceptors: List<didihttp.Interceptor>): List<Interceptor> {
        // The global class list is built on the first call and reused afterwards, so later changes
        // to the loader config are not picked up.
        if (interceptorClasses == null) {
            val loaderInterceptor = Rabbit.INSTANCE.getConfig().getLoaderInterceptor()
            val appInterceptors = loaderInterceptor.applicationInterceptors + loaderInterceptor.preInterceptors
            val appNetInterceptors = loaderInterceptor.networkInterceptors + loaderInterceptor.postInterceptors
            val mutableList = mutableListOf<Interceptor>()
            mutableList.addAll(appInterceptors)
            mutableList.addAll(appNetInterceptors)
            interceptorClasses = mutableList.map { it.javaClass }
        }
        val list = mutableListOf<Interceptor>()
        interceptors.forEach {
            var name = it.javaClass.name
            if (name == "com.didichuxing.foundation.net.rpc.http.OkHttpRpc\$OkHttpRpcInterceptor") {
                name = it.toString()
            }
            val okInterceptorClass = it.okInterceptor()
            if (okInterceptorClass == null) {
                throw Exception("okInterceptor null,name=$name")
            }
            var interceptLog = "$name okInterceptor"
            // Matching is by class, not instance: if the loader config installs class X and a
            // didihttp interceptor maps to X, it is logged as global and not added.
            if (interceptorClasses!!.contains(okInterceptorClass)) {
                interceptLog += ": global"
            } else if(okInterceptorClass.name == EmptyOkInterceptor::class.java.name) {
                interceptLog += ": empty"
            } else {
                interceptLog += ": ${okInterceptorClass.name}"
                // newInstance needs an accessible no-argument constructor; otherwise it throws and
                // the conversion fails.
                list.add(okInterceptorClass.newInstance())
            }
            Logger.logInfo(TAG, interceptLog)
        }
        return list
    }

    @Throws(Exception::class)
    fun toOkHttpClient(client: DidiHttpClient): OkHttpClient {
        val builderFields: TreeMap<String, Any> = client.builderFields
        //不支持的字段
        builderFields.forEach {
            // Rejection happens before any interceptor is converted or a builder is created.
            if (unsupportedFields.contains(it.key)) {
                throw Exception("unsupportedFields,name=" + it.key)
            }
        }

        //转换拦截器
        val appInterceptors = convertInterceptors(client.interceptors())
        val netInterceptors = convertInterceptors(client.networkInterceptors())

        // Each setting below is applied only if the DidiHttpClient recorded that field; otherwise
        // Rabbit's builder keeps its own value.
        val okBuilder = Rabbit.INSTANCE.newBuilder()

        appInterceptors.forEach { okBuilder.addInterceptor(it) }
        netInterceptors.forEach { okBuilder.addNetworkInterceptor(it) }

        // Timeouts are passed as milliseconds, so a recorded 15000 becomes a 15-second connect
        // timeout.
        if (builderFields.containsKey("connectTimeout")) {
            okBuilder.connectTimeout(client.connectTimeout(), TimeUnit.MILLISECONDS)
        }
        if (builderFields.containsKey("readTimeout")) {
            okBuilder.readTimeout(client.readTimeout(), TimeUnit.MILLISECONDS)
        }
        if (builderFields.containsKey("writeTimeout")) {
            okBuilder.writeTimeout(client.writeTimeout(), TimeUnit.MILLISECONDS)
        }
        if (builderFields.containsKey("pingInterval")) {
            okBuilder.pingInterval(client.pingInterval(), TimeUnit.MILLISECONDS)
        }
        if (builderFields.containsKey("proxy")) {
            okBuilder.proxy(client.proxy())
        }
        if (builderFields.containsKey("proxySelector")) {
            okBuilder.proxySelector(client.proxySelector())
        }
        if (builderFields.containsKey("cookieJar")) {
            okBuilder.cookieJar(client.cookieJar().toOkCookieJar())
        }
        if (builderFields.containsKey("socketFactory")) {
            okBuilder.socketFactory(client.socketFactory())
        }
        // The SSL socket factory is copied only when a trustManager was also recorded. The trust
        // manager is cast straight from builderFields, so a value that is not an X509TrustManager
        // throws ClassCastException.
        if (builderFields.containsKey("sslSocketFactory") && builderFields.containsKey("trustManager")) {
            okBuilder.sslSocketFactory(client.sslSocketFactory(), builderFields["trustManager"] as X509TrustManager)
        }
        if (builderFields.containsKey("hostnameVerifier")) {
            okBuilder.hostnameVerifier(client.hostnameVerifier())
        }
        if (builderFields.containsKey("certificatePinner")) {
            okBuilder.certificatePinner(client.certificatePinner().toOkCertificatePinner())
        }
        if (builderFields.containsKey("followSslRedirects")) {
            okBuilder.followSslRedirects(client.followSslRedirects())
        }
        if (builderFields.containsKey("followRedirects")) {
            okBuilder.followRedirects(client.followRedirects())
        }
        if (builderFields.containsKey("retryOnConnectionFailure")) {
            okBuilder.retryOnConnectionFailure(client.retryOnConnectionFailure())
        }
        if (builderFields.containsKey("protocols")) {
            okBuilder.protocols(client.protocols().map { it.toOkProtocol() })
        }
        // Callers receive the client returned by wrapClient, not the one the builder produced.
        return Rabbit.INSTANCE.wrapClient(okBuilder.build())
    }

    // Classes of the globally installed interceptors, collected on first use
    private var interceptorClasses: List<Class<out Interceptor>>? = null

    private var TAG = "CacheOkHttpClient"

}
