/*
 * Declares the logging calls for the video cache: plain messages at four levels, plus overloads
 * that take an exception, a throwable, or values to put into "{}" placeholders.
 */
package com.didi.sdk.keyreport.media.mediaplayer.videocache.logger

import java.util.Date

interface Logger {
     fun info(msg: String)

     fun debug(msg: String)

     fun error(msg: String)

     fun error(msg: String, e: Exception)

     fun warn(msg: String, e: Exception)

     fun error(msg: String, e: Throwable)

     fun warn(msg: String, add: String)

     fun warn(msg: String, date: Date, path: String)

     fun warn(msg: String)
}
