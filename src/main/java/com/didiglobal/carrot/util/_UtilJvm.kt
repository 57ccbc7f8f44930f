/*
 * Adds a Socket extension that logs, closes the socket and swallows any failure from close.
 */
package com.didiglobal.carrot.util

import java.net.Socket

@Suppress("ExtensionShadowedByMember")
fun Socket.closeQuietly() {
    try {
        Logger.debug("thb_test","closeQuietly-关闭连接--${this.inetAddress} ${this.remoteSocketAddress}")
        close()
    } catch (e: Throwable) {
        Logger.debug("thb_test","关闭连接异常")
    }
}
