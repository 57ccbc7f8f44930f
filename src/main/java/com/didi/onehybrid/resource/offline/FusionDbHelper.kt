package com.didi.onehybrid.resource.offline

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The web container's database: table hybridmodules holds one row per offline bundle, unique by
 * bundle_name.
 */
class FusionDbHelper(context: Context) : SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS hybridmodules (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "bundle_name TEXT UNIQUE, " +
                "origin_url TEXT, " +
                "download_url TEXT, " +
                "version TEXT, " +
                "md5 TEXT, " +
                "state INTEGER, " +
                "download_mode INTEGER)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    companion object {
        private const val DB_NAME = "fusion_hybrid.db"
        private const val DB_VERSION = 1
    }
}
