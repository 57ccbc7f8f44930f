/*
 * Callback contract that receives the ResponseMsg built for a completed response.
 */
package com.didiglobal.rabbit.bridge

/**
 * 返回监听
 *
 */
interface ResponseListener {

    fun onResponse(msg: ResponseMsg)
}
