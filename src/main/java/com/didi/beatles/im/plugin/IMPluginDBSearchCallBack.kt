/*
 * Base callback for plugin message searches in the database: subclasses receive the results as a
 * PluginOutMsg list. The inherited no-argument success and error do nothing.
 */
package com.didi.beatles.im.plugin

import com.didi.beatles.im.plugin.outMsg.PluginOutMsg

abstract class IMPluginDBSearchCallBack : IMPluginDbCallBack {
    enum class SEARCHMODE {
        SEARCH_UP, SEARCH_DOWN, SEARCH_UP_EQUAL, SEARCH_DOWN_EQUAL, EQUAL
    }

    abstract fun success(list: List<PluginOutMsg>)

    override fun success() {}

    override fun error(errMsg: String?) {}
}
