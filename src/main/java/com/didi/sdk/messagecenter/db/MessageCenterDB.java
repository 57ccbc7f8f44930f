package com.didi.sdk.messagecenter.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The message center's database: the history of received pushes ({@code push_history}), which
 * the dedup step reads. One instance per process, opened on first use.
 */
@Database(entities = {PushHistory.class}, version = 1, exportSchema = false)
public abstract class MessageCenterDB extends RoomDatabase {
    private static final String DB_NAME = "message_center.db";
    private static volatile MessageCenterDB instance;

    public abstract PushHistoryDao pushHistoryDao();

    public static MessageCenterDB get(Context context) {
        if (instance == null) {
            synchronized (MessageCenterDB.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), MessageCenterDB.class, DB_NAME)
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }
}
