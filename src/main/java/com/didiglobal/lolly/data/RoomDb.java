package com.didiglobal.lolly.data;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

/**
 * Lolly's database: the cached DNS records ({@code dns_record}). One instance per process, opened
 * by {@link #init}.
 */
@Database(entities = {DnsRecord.class}, version = 1, exportSchema = false)
@TypeConverters(RoomConverters.class)
public abstract class RoomDb extends RoomDatabase {
    private static final String DB_NAME = "lolly_dns.db";
    private static volatile RoomDb instance;

    public abstract DnsRecordDao dnsRecordDao();

    public static void init(Context context) {
        if (instance == null) {
            synchronized (RoomDb.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), RoomDb.class, DB_NAME)
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
    }

    public static RoomDb getInstance() {
        return instance;
    }
}
