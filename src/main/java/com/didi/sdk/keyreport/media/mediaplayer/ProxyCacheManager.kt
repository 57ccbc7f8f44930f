/*
 * Provides one HttpProxyCacheServer for caching videos. It is created on first request with the
 * app's video cache directory and limits on total bytes and file count.
 */
package com.didi.sdk.keyreport.media.mediaplayer

import android.content.Context

import com.didi.sdk.keyreport.media.mediaplayer.videocache.HttpProxyCacheServer

/**
 * 缓存代理管理器
 */
class ProxyCacheManager{

    /**
     * 实例化代理对象
     */
    private fun newProxy(context: Context): HttpProxyCacheServer {
        return HttpProxyCacheServer.Builder(context)
            .cacheDirectory(CacheDirUtils.getVideoCacheDir(context)) //缓存位置
            .maxCacheSize(DEFAULT_MAX_SIZE) //最大缓存字节大小
            .maxCacheFilesCount(DEFAULT_MAX_FILES_COUNT) //缓存文件最大个数
            .build()
    }

    object ProxyCacheManagerHolder{
        val mInstance = ProxyCacheManager()
    }

    companion object {
        /**
         * 512 × 1024 × 1024 = 536,870,912 bytes, which still fits in Int before conversion to
         * Long.
         */
        private const val DEFAULT_MAX_SIZE = (512 * 1024 * 1024).toLong()
        private const val DEFAULT_MAX_FILES_COUNT = 10

        /**
         * 代理对象
         */
        private var proxy: HttpProxyCacheServer? = null

        @JvmStatic
        fun getInstance() = ProxyCacheManagerHolder.mInstance

        /**
         * Only the first call's context builds the proxy; later calls return that cached proxy and
         * ignore their argument.
         */
        fun getProxy(context: Context): HttpProxyCacheServer {
            var p = proxy
            if(p != null) return p

            p = getInstance().newProxy(context)
            proxy = p
            return p
        }
    }

    private fun readResolve(): Any {
        return ProxyCacheManagerHolder.mInstance
    }

}
