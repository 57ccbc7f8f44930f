/*
 * Reports whether the app is debuggable from its ApplicationInfo flags.
 */
package com.didiglobal.carrot.util

import android.content.Context
import android.content.pm.ApplicationInfo

object CarrotAppUtil {

    fun isDebuggable(context: Context?): Boolean {
        val applicationInfo = context?.applicationInfo
        var debuggable = false
        try {
            // A null context or applicationInfo gives 0, hence false.
            debuggable = (0 != (applicationInfo?.flags?.and(ApplicationInfo.FLAG_DEBUGGABLE) ?: 0))
        } catch (e: Throwable) {

        }
        return debuggable
    }

}
