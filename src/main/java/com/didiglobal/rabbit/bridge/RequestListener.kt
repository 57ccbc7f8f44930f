/*
 * Callback contract that receives the RequestMsg built for an outgoing request.
 */
package com.didiglobal.rabbit.bridge

/**
 * 请求监听
 *
 */
interface RequestListener {

    fun onRequest(msg: RequestMsg)
}
