package com.didi.sdk.safety.onealarm;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.didi.sdk.safety.manager.SafetyManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps, per order, the emergency calls the server accepted, in the local database
 * "safety_alarm.db" (table "alarm_call": oid, emergency_id, errno, time).
 */
public class OidDBManager {

    static final String DB_NAME = "safety_alarm.db";
    static final String TABLE = "alarm_call";

    private static final Map<String, OidDBManager> MANAGERS = new HashMap<>();
    private static Helper sHelper;

    private final String oid;

    private OidDBManager(String oid) {
        this.oid = oid == null ? "" : oid;
    }

    public static synchronized OidDBManager getInstance(String oid) {
        String key = oid == null ? "" : oid;
        OidDBManager manager = MANAGERS.get(key);
        if (manager == null) {
            manager = new OidDBManager(key);
            MANAGERS.put(key, manager);
        }
        return manager;
    }

    /**
     * Stores the accepted call under this order; nothing is stored before the safety module has
     * its context.
     */
    public void addCallInfoToDB(SafetyOneAlarmCallResponse response) {
        Context context = SafetyManager.getInstance().getContext();
        if (context == null || response == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("oid", oid);
        values.put("emergency_id", response.result == null ? null : response.result.emergencyId);
        values.put("errno", response.errno);
        values.put("time", System.currentTimeMillis());
        helper(context).getWritableDatabase().insert(TABLE, null, values);
    }

    private static synchronized Helper helper(Context context) {
        if (sHelper == null) {
            sHelper = new Helper(context.getApplicationContext());
        }
        return sHelper;
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (oid TEXT, emergency_id TEXT, errno INTEGER, time INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
