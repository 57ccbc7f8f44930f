/*
 * Builds Retrofit implementations of BundleApi whose OkHttp client adds the drn-access-key-id
 * header to each request. bundleService is built once, lazily, and shared through getInstance.
 * createBundleApi builds a fresh, uncached one for a given base URL. Both wrap the client with
 * Rabbit only while customBaseUrl is null or empty.
 */
package com.draberio.bundle.manager.repo

import androidx.annotation.VisibleForTesting

import com.didiglobal.rabbit.Rabbit
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.env.EnvManager

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {
    /**
     * This is read only when bundleService is first built, so it must be set before the first
     * getInstance call to take effect. A non-empty value also skips the Rabbit wrapper.
     */
    @VisibleForTesting
    var customBaseUrl: String? = null

    val bundleService by lazy {
        val oKHttpClientBuilder = OkHttpClient.Builder()
            .addInterceptor(Interceptor {
                // The key is read inside the interceptor, so each request carries its value at
                // send time, not at build time.
                val original: Request = it.request()
                val request = original.newBuilder()
                    .header("drn-access-key-id", DRNBundleManager.commonParams.accessKeyId.toString())
                    .build()
                it.proceed(request)
            })
        Retrofit.Builder()
            .baseUrl(customBaseUrl ?: EnvManager.getBaseUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .client(if (customBaseUrl.isNullOrEmpty()) Rabbit.INSTANCE.wrapClient(oKHttpClientBuilder.build()) else oKHttpClientBuilder.build())
            .build()
            .create(BundleApi::class.java)
    }

    fun getInstance(): BundleApi {
        return bundleService
    }

    /**
     * 为指定的环境动态创建 BundleApi，不使用全局缓存
     */
    fun createBundleApi(baseUrl: String): BundleApi {
        val oKHttpClientBuilder = OkHttpClient.Builder()
            .addInterceptor(Interceptor {
                val original: Request = it.request()
                val request = original.newBuilder()
                    .header("drn-access-key-id", DRNBundleManager.commonParams.accessKeyId.toString())
                    .build()
                it.proceed(request)
            })
        // Whether Rabbit wraps the client depends on customBaseUrl, not on the baseUrl passed in.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(if (customBaseUrl.isNullOrEmpty()) Rabbit.INSTANCE.wrapClient(oKHttpClientBuilder.build()) else oKHttpClientBuilder.build())
            .build()
            .create(BundleApi::class.java)
    }
}
