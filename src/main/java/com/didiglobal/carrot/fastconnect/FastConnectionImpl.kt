/*
 * Picks a socket by racing two routes: the normal route connects at once and the fast route
 * connects after FastConnectUtil.delayTime, both on IO threads. b rejects hosts that are missing
 * or listed in FastConnectUtil.urls, then blocks the calling thread until getSocket finishes.
 * getSocket takes whichever attempt completes first and, if that one failed, waits for the other.
 * It then closes sockets from failed attempts, cancels both jobs, and throws IOException when
 * neither attempt produced a socket.
 */
package com.didiglobal.carrot.fastconnect

import com.didichuxing.apollo.sdk.Apollo
import com.didiglobal.carrot.util.Logger
import com.didiglobal.carrot.util.closeQuietly
import didihttp.Route
import didihttp.internal.connection.IFastConnection
import java.io.IOException
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.selects.select

class FastConnectionImpl : IFastConnection {

    // 开关打开且下发了黑名单配置时才允许走复合连接
    override fun a(): Boolean {
        val toggle = Apollo.o(FastConnectUtil.FAST_CONNECT_TOGGLE)
        if (toggle.a()) {
            val black = FastConnectUtil.urls
            if (black.isNotEmpty()) {
                return true
            }
        }
        return false
    }

    override fun b(
        normalRoute: Route,
        fastRoute: Route,
        connectTimeout: Int,
        readTimeout: Int
    ): Socket? {

        var host: String? = null
        var hostAndPath: String? = null
        try {
            host = normalRoute.a()?.k()?.p()
            hostAndPath = normalRoute.a()?.k()?.q()
        } catch (e: Throwable) {

        }

        // Without a host there is nothing to compare against the list, so no attempt is made.
        if (host.isNullOrEmpty() || hostAndPath.isNullOrEmpty())	{
            return null
        }

        // Matching is by exact string. Because a() also requires a non-empty list, an empty list
        // disables racing for every host.
        if (!a() || FastConnectUtil.urls.contains(host!!)) {
            Logger.debug("thb_test", "不可走复合连接，isAllow=${a()}, url=" + hostAndPath)
            return null
        }

        // runBlocking holds the caller's thread. coroutineScope in getSocket only returns once
        // both child jobs have ended, so a loser still inside its blocking connect delays the
        // return.
        return runBlocking(Dispatchers.IO) {
            return@runBlocking getSocket(
                normalRoute,
                connectTimeout,
                readTimeout,
                fastRoute,
                hostAndPath
            )
        }
    }

    private suspend fun getSocket(
        normalRoute: Route,
        connectTimeout: Int,
        readTimeout: Int,
        fastRoute: Route,
        hostAndPath: String?
    ) = coroutineScope {

        // These are written from inside the async blocks so that the cleanup below can see any
        // attempt that has already finished.
        var normalResponse: Response? = null
        var fastResponse: Response? = null

        val normalAsync = async {
            val response = FastConnectUtil.connect(normalRoute, connectTimeout, readTimeout, false)
            response.isFast = false
            normalResponse = response
            response
        }

        // 快速路由延迟 delayTime 后再建联
        val fastAsync = async {
            // delay can be cancelled. If the normal route succeeds in 120 ms with a 300 ms delay,
            // the cancel below stops the fast route before it ever connects.
            delay(FastConnectUtil.delayTime)
            val response = FastConnectUtil.connect(fastRoute, connectTimeout, readTimeout, true)
            response.isFast = true
            fastResponse = response
            response
        }

        // Whichever attempt completes first wins, even if it failed. For example, a normal failure
        // at 50 ms is selected while the fast job is still waiting.
        val selectResponse = select<Response?> {
            normalAsync.onAwait { it }
            fastAsync.onAwait { it }
        } ?: throw IOException("快速建立连接的selectResponse怎么会为null ?!!")

        var socket: Socket? = null
        var finallyResponse: Response? = selectResponse
        if (selectResponse.isSuccess) {
            socket = selectResponse.socketRef
        } else {
            val selectFast = selectResponse.isFast
            Logger.debug("thb_test",
                "是否是fast连接=$selectFast $hostAndPath}")
            // A failed winner is replaced by the other result, and that result becomes final even
            // if it failed too.
            val respWithFin = if (selectFast) normalAsync.await() else fastAsync.await()
            if (respWithFin?.isSuccess == true) {
                socket = respWithFin.socketRef
            }
            finallyResponse = respWithFin
        }

        // 释放 取消的连接
        try {
            // Only responses already recorded at this point are checked. A failed attempt may
            // still hold a created socket, so it is closed here.
            normalResponse?.let {
                if (!it.isSuccess) {
                    Logger.debug("thb_test", "准备关闭普通连接 $hostAndPath ${it.socketRef}")
                    it.socketRef?.closeQuietly()
                }
            }
            fastResponse?.let {
                if (!it.isSuccess) {
                    Logger.debug(
                        "thb_test",
                        "准备关闭快速连接 $hostAndPath ${it.socketRef}"
                    )
                    it.socketRef?.closeQuietly()
                }
            }

            normalAsync.cancel()
            fastAsync.cancel()
        } catch (e: Throwable) {

        }
        Logger.debug(
            "thb_test", "选用fast=" + finallyResponse?.isFast +
                    "，复合连接建联结果=" + finallyResponse?.isSuccess +
                    " 结束快速建联："
                    + hostAndPath + "}"
        )

        // Reached when neither chosen response succeeded, so callers get an IOException instead of
        // null.
        socket ?: throw IOException("快速建立连接的socket为null")
        socket
    }

}
