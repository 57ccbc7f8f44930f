package com.didi.beatles.im.plugin

/**
 * Told how a plugin's write to the message database ended.
 */
interface IMPluginDbCallBack {

    fun success()

    fun error(errMsg: String?)
}
