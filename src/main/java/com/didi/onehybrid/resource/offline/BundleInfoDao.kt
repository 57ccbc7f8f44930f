/*
 * Persists offline bundle metadata in the hybridmodules table of the database opened by
 * FusionDbHelper. Rows are effectively keyed by bundle_name: delete and update both select on it,
 * and insert replaces a conflicting row. Each method fetches its database from the helper when
 * called, so the DAO needs nothing beyond construction before use.
 */
package com.didi.onehybrid.resource.offline

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.didi.onehybrid.util.log.FusionLog

class BundleInfoDao(context: Context) {
    private val dbHelper: FusionDbHelper = FusionDbHelper(context)

    fun insert(bundleInfo: OfflineBundleInfo?) {
        // A null bundle is silently ignored rather than inserted as an empty row.
        if (bundleInfo == null) {
            return
        }
        val writeDb = dbHelper.writableDatabase
        val values = ContentValues()
        values.put("bundle_name", bundleInfo.bundleName)
        values.put("origin_url", bundleInfo.originUrl)
        values.put("download_url", bundleInfo.downloadUrl)
        values.put("version", bundleInfo.version)
        values.put("md5", bundleInfo.md5)
        values.put("state", bundleInfo.state)
        values.put("download_mode", bundleInfo.downloadMode)
        // With CONFLICT_REPLACE, a row that breaks a uniqueness constraint of the table deletes
        // the old row and inserts this one, instead of failing.
        writeDb?.insertWithOnConflict("hybridmodules", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun delete(bundleInfo: OfflineBundleInfo) {
        val writeDb = dbHelper.writableDatabase
        // Removes every row with the same bundle_name; the argument's other fields are not
        // compared.
        writeDb.delete("hybridmodules", "bundle_name= ?", arrayOf(bundleInfo.bundleName))
    }

    @SuppressWarnings("unused")
    fun close() {
        dbHelper.close()
    }

    fun loadAll(): List<OfflineBundleInfo> {
        val bundleInfoList = ArrayList<OfflineBundleInfo>()
        val db = dbHelper.readableDatabase
        val projection = arrayOf("_id", "bundle_name", "origin_url",
                                 "download_url", "version", "md5",
                                 "state", "download_mode")
        try {
            // use closes the cursor even when reading a row throws.
            db.query("hybridmodules", projection, null, null, null, null, null).use { cursor ->
                if (cursor != null && cursor.count > 0) {
                    while (cursor.moveToNext()) {
                        val bundleInfo = OfflineBundleInfo()
                        // Indices follow the projection order; index 0 (_id) is queried but never
                        // copied into the model.
                        bundleInfo.bundleName = cursor.getString(1)
                        bundleInfo.originUrl = cursor.getString(2)
                        bundleInfo.downloadUrl = cursor.getString(3)
                        bundleInfo.version = cursor.getString(4)
                        bundleInfo.md5 = cursor.getString(5)
                        bundleInfo.state = cursor.getInt(6)
                        bundleInfo.downloadMode = cursor.getInt(7)
                        bundleInfoList.add(bundleInfo)
                    }
                }
            }
        } catch (t: Throwable) {
            // On error the list built so far is returned, so callers may get a partial or empty
            // list instead of an exception.
            FusionLog.log("loadAllBundleInfos error " + t.message)
            t.printStackTrace()
        }

        return bundleInfoList
    }

    fun update(newBundleInfo: OfflineBundleInfo) {
        val writeDb = dbHelper.writableDatabase
        val selection = "bundle_name= ?"
        val selectionArgs = arrayOf(newBundleInfo.bundleName)
        val values = ContentValues()
        values.put("origin_url", newBundleInfo.originUrl)
        values.put("download_url", newBundleInfo.downloadUrl)
        values.put("version", newBundleInfo.version)
        values.put("md5", newBundleInfo.md5)
        values.put("state", newBundleInfo.state)
        values.put("download_mode", newBundleInfo.downloadMode)
        // bundle_name is the match key and is not rewritten; if no row has that name, nothing
        // changes and no row is created.
        writeDb.update("hybridmodules", values, selection, selectionArgs)
    }
}
