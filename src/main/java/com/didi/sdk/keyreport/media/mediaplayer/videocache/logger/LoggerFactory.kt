/*
 * Implements Logger by forwarding every call to PoiBaseBamaiLog under one tag, built from a fixed
 * prefix and the caller's tag. getLogger makes a new instance on each call, and an instance keeps
 * no state besides that tag.
 */
package com.didi.sdk.keyreport.media.mediaplayer.videocache.logger

import com.sdk.poibase.PoiBaseBamaiLog
import java.util.Date

class LoggerFactory(tag: String) :Logger{

    private val TAG = "视频缓存-$tag"

    companion object {
        @JvmStatic
        fun getLogger(tag: String) = LoggerFactory(tag)
    }

    override fun info(msg: String) {
        PoiBaseBamaiLog.info(TAG, msg)
    }

    override fun debug(msg: String) {
        PoiBaseBamaiLog.debug(TAG, msg)
    }

    override fun error(msg: String) {
        PoiBaseBamaiLog.error(TAG, msg)
    }

    override fun warn(msg: String) {
        PoiBaseBamaiLog.warn(TAG, msg)
    }

    override fun error(msg: String, e: Exception) {
        // The exception is appended through its toString, so the log gets its class and message
        // but not its stack trace.
        PoiBaseBamaiLog.error(TAG, msg + " Exception:"+ e)
    }

    override fun warn(msg: String, e: Exception) {
        PoiBaseBamaiLog.warn(TAG, msg + " Exception:"+ e)
    }

    override fun error(msg: String, e: Throwable) {
        PoiBaseBamaiLog.error(TAG, msg + " Throwable:"+ e)
    }

    override fun warn(msg: String, add: String) {
        // replace swaps every "{}", not just the first, so "{} to {}" with add "a" becomes "a to
        // a".
        PoiBaseBamaiLog.warn(TAG, msg.replace("{}", add, false))
    }

    /**
     * The first "{}" takes the date and the next takes the path; "{} at {}" becomes "date
     * at path".
     */
    override fun warn(msg: String, date: Date, path: String) {
        PoiBaseBamaiLog.warn(TAG, msg.replaceFirst("{}", date.toString(), false)
                .replaceFirst("{}", path, false))
    }

}
