/*
 * Contract for an object that temporarily changes a window's keyboard input settings and later
 * restores them, plus shared constants.
 */
package com.didi.drn.util

interface IWindowConfigAssistant {
    companion object {
        const val MODE_PRIMARY = 1
        const val MODE_SECONDARY = 2
        /**切换输入法配置的版本标志参数*/
        const val KEYBOARD_CONFIG_VERSION_ARG = "keyboard_config_version_arg"
    }

    fun assist()

    /***
     * 解除辅助并恢复输入模式
     */
    fun detach()


    /***
     * 是否正在辅助
     */
    val isAssisting: Boolean
}
