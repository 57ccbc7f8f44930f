package com.didi.sdk.audiorecorder.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.didi.sdk.audiorecorder.model.AsrResult;
import com.didi.sdk.audiorecorder.model.RecordResult;

/**
 * The recorder's database: the recorded slices waiting for upload (record_result) and the speech
 * texts (asr_result). One instance per process, opened on first use.
 */
@Database(entities = {RecordResult.class, AsrResult.class}, version = 1, exportSchema = false)
public abstract class RecordDatabase extends RoomDatabase {
    private static final String DB_NAME = "audio_record.db";
    private static volatile RecordDatabase instance;

    public abstract RecordDao recordDao();

    public static RecordDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (RecordDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), RecordDatabase.class, DB_NAME)
                            .fallbackToDestructiveMigration()
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }
}
