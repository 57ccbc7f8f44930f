package com.didi.onehybrid.api.factory

import android.content.Context

import com.didi.onehybrid.api.core.IWebView

/**
 * Creates one engine's IWebView; pools and containers depend on this factory instead of a concrete
 * engine type.
 */
interface IWebViewFactory {
    /**
     * 创建一个新的 WebView 实例
     * @param context 上下文
     * @return WebView 实例
     */
    fun createWebView(context: Context): IWebView
}
