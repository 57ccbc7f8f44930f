/*
 * Describes resource-handling configuration in which every member has a default, so DEFAULT is an
 * anonymous subclass that overrides nothing. Hosts override only the members they need: MIME types
 * to add to or remove from the no-network cache, image blocking, and extra interception decisions.
 */
package com.didi.onehybrid

import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.business.function.cache.WebResourceInterceptor

/**
 * 一些资源的处理
 */
abstract class ResourceSetting {



    /**
     * 无网络时 是否加载缓存的html资源
     * 内部 判断返回类型为 text/html
     * DEFAULT = true
     *
     */
    @Deprecated("已废弃",ReplaceWith("请使用addCacheMimeType"))
    open val isIgnoreHtml:Boolean  get()   {
        return true
    }



    open val isNeedBlockImage:Boolean get() = false

    /**
     * 无网络时 资源拦截器里,需要添加 mineType缓存策略
     * ResourceStrategy.imageStrategies
     * ResourceStrategy.cssStrategies()
     * ResourceStrategy.jsStrategies()
     * ResourceStrategy.fontStrategies()
     */
    open val addCacheMimeType : MutableSet<String> get() =  mutableSetOf<String>()


    /**
     * 无网络时 资源拦截器里,需要移除mineType 缓存策略
     */
    open val removeCacheMimeType : MutableSet<String> get() = mutableSetOf<String>()



    /**
     * 其他分发拦截 （如果参数 不好抽离，可以使用 类型转换），加入 WebView的时候，需要增加一个参数
     * @return true 会被拦截
     */
    open fun shouldIntercept(view: IWebView?, url: String?): Boolean {
        // By default no URL is intercepted here.
        return false
    }

    /**
     * 獲取宿主層提供的 WebResourceInterceptor
     */
    open val webResourceInterceptor: WebResourceInterceptor? get() = null



    companion object {
        @JvmField
        val DEFAULT: ResourceSetting = object :ResourceSetting(){}
    }




    /**
     * Reads each getter once, so in the base class both MIME sets print as empty.
     */
    override fun toString(): String {
        return "ResourceSetting(${this.javaClass.name}, isIgnoreHtml=$isIgnoreHtml,needBlockImage=$isNeedBlockImage" +
                ",addCacheMimeType=$addCacheMimeType,removeCacheMimeType=$removeCacheMimeType" +
                ",)"
    }
}
