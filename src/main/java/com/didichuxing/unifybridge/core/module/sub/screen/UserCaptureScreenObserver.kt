/*
 * Detects user screenshots below Android 14 by watching MediaStore image changes. On each change
 * it queries external images newest first and looks only at the first row. It calls onChanged when
 * that image's display name or relative path contains "screenshot", ignoring case. Any failure
 * while querying or reading is handed to onUncaughtError.
 */
package com.didichuxing.unifybridge.core.module.sub.screen

import android.content.ContentResolver
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.provider.MediaStore

internal class UserCaptureScreenObserver(
    private val contentResolver: ContentResolver,
    private val onChanged: () -> Unit,
    private val onUncaughtError: (Exception) -> Unit,
    handler: Handler,
) : ContentObserver(handler) {

    /**
     * Matching ignores case, so a name like Screenshot_1.png or a path like Pictures/Screenshots/
     * both count.
     */
    private fun isScreenshot(displayName: String, relativePath: String): Boolean {
        return displayName.contains("screenshot", ignoreCase = true) ||
                relativePath.contains("screenshot", ignoreCase = true)
    }

    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)

        val uri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

        val projection = arrayOf(
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.RELATIVE_PATH
        )

        val selection: String? = null
        val selectionArgs: Array<String>? = null
        // The sort order puts the single newest image in the first row.
        val sortOrder = "${MediaStore.Images.Media.DATE_ADDED} DESC"

        try {
            // A null cursor ends the call without notifying. The use block closes the cursor on
            // every path, including the early return and the break.
            contentResolver.query(uri, projection, selection, selectionArgs, sortOrder)
                .use { cursor ->
                    if (cursor == null) return
                    // The loop runs at most once: it reads the first row and then breaks, so an
                    // empty result does nothing.
                    while (cursor.moveToFirst()) {
                        val displayName =
                                cursor.getString(
                                        cursor.getColumnIndexOrThrow(
                                                MediaStore.Images.Media.DISPLAY_NAME
                                        )
                                )
                        val relativePath =
                                cursor.getString(
                                        cursor.getColumnIndexOrThrow(
                                                MediaStore.Images.Media.RELATIVE_PATH
                                        )
                                )
                        // A null display name or path throws here, and the exception is routed to
                        // onUncaughtError.
                        if (isScreenshot(displayName!!, relativePath!!)) {
                            onChanged()
                        }
                        break
                    }
                }
        } catch (ex: Exception) {
            onUncaughtError(ex)
        }
    }
}
