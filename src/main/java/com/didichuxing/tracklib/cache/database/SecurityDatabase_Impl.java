package com.didichuxing.tracklib.cache.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

/**
 * The implementation Room looks up for {@link SecurityDatabase} (its annotation processor doesn't
 * run in this build): the schema of the request table and the DAO.
 */
public final class SecurityDatabase_Impl extends SecurityDatabase {
    private static final String TABLE = "security_tracker_requests";
    private static final String CREATE_REQUESTS = "CREATE TABLE IF NOT EXISTS `" + TABLE + "` ("
            + "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createTime` INTEGER NOT NULL, `api` TEXT, "
            + "`json` TEXT, `requestId` TEXT, `keyNames` TEXT, `fileNames` TEXT, `priority` INTEGER NOT NULL, "
            + "`retryCount` INTEGER NOT NULL, `maxRetryCount` INTEGER NOT NULL, `retryInterval` INTEGER NOT NULL)";

    private volatile RequestDao requestDao;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL(CREATE_REQUESTS);
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `" + TABLE + "`");
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @NonNull
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        };
        SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration
                .builder(config.context)
                .name(config.name)
                .callback(new RoomOpenHelper(config, delegate, "security_tracker_requests_1",
                        "security_tracker_requests_1"))
                .build();
        return config.sqliteOpenHelperFactory.create(configuration);
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), TABLE);
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `" + TABLE + "`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public RequestDao requestDao() {
        if (requestDao == null) {
            synchronized (this) {
                if (requestDao == null) {
                    requestDao = new RequestDao_Impl(this);
                }
            }
        }
        return requestDao;
    }
}
