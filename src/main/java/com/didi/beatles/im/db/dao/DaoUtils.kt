/*
 * Checks whether a table in a greenDAO database has a named column by reading the column list of
 * an empty query result. Any exception is logged and reported, and the method then returns false.
 */
package com.didi.beatles.im.db.dao

import android.database.Cursor
import com.didi.beatles.im.omega.IMTraceError
import com.didi.beatles.im.utils.IMLog
import org.greenrobot.greendao.database.Database

object DaoUtils {
    fun checkColumnExists(
        db: Database,
        tableName: String,
        columnName: String
    ): Boolean {
        var cursor: Cursor? = null
        try {
            // LIMIT 0 returns no rows but still exposes every column name, so getColumnIndex can
            // check for the column without reading data.
            cursor = db.rawQuery("SELECT * FROM $tableName LIMIT 0", null)
            if (cursor != null && cursor.getColumnIndex(columnName) != -1) {
                return true
            }
        } catch (e: Exception) {
            IMLog.d("MessageDao", "checkColumnExists.." + e.message)
            IMTraceError.trackError("im_check_column_fail", e)
        } finally {
            if (cursor != null && !cursor.isClosed) {
                cursor.close()
            }
        }
        return false
    }
}
