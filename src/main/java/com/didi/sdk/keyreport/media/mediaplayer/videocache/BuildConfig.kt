/*
 * Holds a fixed version name, "1.0", as a compile-time constant.
 */
package com.didi.sdk.keyreport.media.mediaplayer.videocache

class BuildConfig {
    companion object{
        const val VERSION_NAME = "1.0"
    }
}
