package com.didichuxing.unifybridge.core

import android.app.Application

/**
 * 统一桥入口: started once with the host application; later starts keep the first one.
 */
object UniBridge {

    private var application: Application? = null

    @JvmStatic
    fun isInit(): Boolean = application != null

    @JvmStatic
    fun init(application: Application, param: InitParam) {
        if (isInit()) return
        this.application = application
    }
}
