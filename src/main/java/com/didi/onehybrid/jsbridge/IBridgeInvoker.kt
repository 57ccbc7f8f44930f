/*
 * Declares the two-way channel between native code and page JS: taking JS calls in, running
 * scripts and URLs, and answering or starting callbacks.
 */
package com.didi.onehybrid.jsbridge

interface IBridgeInvoker {
    /**
     * 拦截并分派JS的CallfuncObjC发过来的请求
     */
    fun dispatch(url: String, form: String): Any?

    /**
     * 执行JS脚本函数
     */
    fun executeJs(jsCommond: String)

    /**
     * 打开URL
     */
    fun openUrl(url: String)

    /**
     * 响应JS的CallfuncObjC所设置的回调
     * @param arguments json数组
     */
    fun respondToCallback(callbackId: String, arguments: String)


    /**
     * The native-to-JS counterpart of dispatch, whose reply returns through handleResponseFromJS.
     */
    fun callModule(module: String, method: String, vararg params: Any?)

    /**
     * 处理JS对callModule回调的应答(fusion://callbackNative)
     */
    fun handleResponseFromJS(url: String)
}
