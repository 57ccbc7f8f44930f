/*
 * Holds the IM database file suffixes and finds the IM database folder, an "im" directory under
 * the app's internal files directory. The folder is created on first use when it does not exist.
 */
package com.didi.beatles.im.db.dao

import android.content.Context
import com.didi.beatles.im.IMContextInfoHelper
import com.didi.beatles.im.omega.IMTraceError
import java.io.File

object DbFileUtils {

    const val DB_NEW_INNER_FILE_SUFFIX = ".im2"
    const val DB_ENCRYPT_FILE_SUFFIX = ".im"

    /**
     * get im db folder from internal storage
     */
    @JvmStatic
    fun getInnerPath(): String {
        val context = IMContextInfoHelper.getContext()
        val innerDir = File(context.filesDir.absolutePath, "im")
        if (!innerDir.exists()) {
            // A failed mkdirs is reported but not thrown, and the same path is still returned, so
            // callers can receive a directory that does not exist.
            if (!innerDir.mkdirs()) {
                IMTraceError.trackErrorFlow("inner_path").setError(
                    IllegalStateException(
                        "get inner path fail ${innerDir.absolutePath}"
                    )
                )
                return innerDir.absolutePath
            }
        }
        return innerDir.absolutePath
    }
}
