/*
 * Gives back the URL to load in place of the one passed in.
 */
package com.didi.onehybrid.business.interceptor

/**
 * 类描述：加载前对url进行转换
 */
interface LoadUrlInterceptor {
    fun transformUrl(url: String): String
}
