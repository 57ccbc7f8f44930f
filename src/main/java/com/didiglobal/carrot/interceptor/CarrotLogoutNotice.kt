/*
 * Notifies registered listeners of a logout when a response body carries errno 101. start hooks
 * into ResponseListenerManager so that response bodies delivered there reach notifyIfLoggedOut.
 * Each call to start adds another hook.
 */
package com.didiglobal.carrot.interceptor

import com.didiglobal.carrot.util.CarrotNetUtil
import com.didiglobal.rabbit.bridge.ResponseListener
import com.didiglobal.rabbit.bridge.ResponseListenerManager
import com.didiglobal.rabbit.bridge.ResponseMsg
import java.util.concurrent.CopyOnWriteArraySet

object CarrotLogoutNotice {

    interface Listener{
        fun onLogout()
    }

    private val listeners = CopyOnWriteArraySet<Listener>()

    fun addListener(listener: Listener){
        listeners += listener
    }

    fun notifyIfLoggedOut(string: String?) {
        // 判断登陆状态,如果返回为101则通知各个登出监听器。
        if (string.isNullOrEmpty()) return
        if (CarrotNetUtil.parseErrno(string) == 101) {
            // Iterates over a snapshot, so a listener that removes itself in onLogout does not
            // disturb delivery.
            listeners.toTypedArray().forEach {
                it.onLogout()
            }
        }
    }

    fun removeListener(listener: Listener){
        listeners -= listener
    }

    fun start() {
        ResponseListenerManager.addListener(object : ResponseListener {
            override fun onResponse(msg: ResponseMsg) {
                notifyIfLoggedOut(msg.body)

            }
        })
    }
}
