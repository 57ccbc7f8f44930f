/*
 * Uses a ContentProvider purely as a startup hook. onCreate calls SoLoader.init with the
 * provider's context, and every data operation is an empty stub returning null or 0, so the
 * provider exposes no data.
 */
package com.didi.tools.ultron.loader

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.util.Log
import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY)
class InitProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        // A null context makes context!! throw, which this catch logs along with any other
        // Exception thrown by init.
        try {
            SoLoader.let {
                it.init(context!!)
            }
        } catch (e: Exception) {
            Log.e(tag, "SoLoader init failed", e)
        }
        // Returns false whatever happened above; a failed init leaves only the log entry.
        return false
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    companion object {
        private const val tag = "UltronInitProvider"
    }
}
