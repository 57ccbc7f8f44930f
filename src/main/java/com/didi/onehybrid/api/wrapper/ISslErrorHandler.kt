package com.didi.onehybrid.api.wrapper

/**
 * Exactly one of these must be called for each SSL error.
 */
interface ISslErrorHandler: IOrigin {
    /**
     * 通过取消加载来响应SSL错误。
     */
    fun cancel()

    /**
     * 忽略 SSL 错误并继续加载，请谨慎使用。
     */
    fun proceed()
}
