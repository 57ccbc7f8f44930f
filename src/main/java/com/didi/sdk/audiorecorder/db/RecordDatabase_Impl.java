package com.didi.sdk.audiorecorder.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

/**
 * The implementation Room looks up for {@link RecordDatabase} (its annotation processor doesn't
 * run in this build): the schema of record_result and asr_result, as RecordResult and AsrResult
 * declare them, and the DAO.
 */
public final class RecordDatabase_Impl extends RecordDatabase {
    private static final String CREATE_RECORD_RESULT = "CREATE TABLE IF NOT EXISTS `record_result` (`caller` TEXT, `businessId` TEXT, `businessAlias` TEXT, `audioFilePath` TEXT, `fileSizeInBytes` INTEGER NOT NULL, `voiceLenInSeconds` INTEGER NOT NULL, `startRecordTime` INTEGER NOT NULL PRIMARY KEY, `finishRecordTime` INTEGER NOT NULL, `orderIds` TEXT, `clientType` INTEGER NOT NULL, `utcOffsetInMinutes` INTEGER NOT NULL, `token` TEXT, `language` TEXT, `uploadRetryCount` INTEGER NOT NULL, `extraJson` TEXT, `uploadUrl` TEXT, `signKey` TEXT, `userId` TEXT, `voiceStatus` INTEGER NOT NULL, `isLastFile` INTEGER NOT NULL, `maxCount` INTEGER NOT NULL, `isCanUpload` INTEGER NOT NULL)";
    private static final String CREATE_ASR_RESULT = "CREATE TABLE IF NOT EXISTS `asr_result` (`time` INTEGER PRIMARY KEY NOT NULL, `asrText` TEXT, `oids` TEXT, `clientType` INTEGER NOT NULL)";

    private volatile RecordDao recordDao;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL(CREATE_RECORD_RESULT);
                db.execSQL(CREATE_ASR_RESULT);
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `record_result`");
                db.execSQL("DROP TABLE IF EXISTS `asr_result`");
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
                .callback(new RoomOpenHelper(config, delegate, "audio_record_1", "audio_record_1"))
                .build();
        return config.sqliteOpenHelperFactory.create(configuration);
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "record_result", "asr_result");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `record_result`");
            db.execSQL("DELETE FROM `asr_result`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public RecordDao recordDao() {
        if (recordDao == null) {
            synchronized (this) {
                if (recordDao == null) {
                    recordDao = new RecordDao_Impl(this);
                }
            }
        }
        return recordDao;
    }
}
