/*
 * Contract for code that reacts when the app moves between foreground and background.
 */
package com.didi.drn.download.pkg.download.trigger

interface AppLifecycleObserver {
    fun onForeground()
    fun onBackground()
}
