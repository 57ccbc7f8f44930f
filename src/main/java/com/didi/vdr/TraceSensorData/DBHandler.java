/*
 * Stores collected trace records (GPS, sensor, tunnel flag, slope status, GNSS measurements, nav
 * and RTD) as typed byte blobs with a millisecond timestamp in the SQLite table vdrtrace, through
 * one shared instance. The per-type insert methods all go through insertRecord, which trims the
 * table once it holds 60000 rows and then fires uploadListener.onUploadReady. That callback
 * records the earliest insert time, asks UploadManager to try an upload and forwards to the
 * external listener. queryRecentRecords reads the newest rows and deletes them, and
 * buildTraceBytes merges such rows into one serialized TraceInfo message. The methods that touch
 * the database lock on the instance, so counting, trimming, inserting and read-then-delete never
 * interleave.
 */
package com.didi.vdr.TraceSensorData;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteStatement;
import android.os.Handler;

import com.didi.vdr.TraceInfoProtoBuf.GPSTraceInfo;
import com.didi.vdr.TraceInfoProtoBuf.GnssMeasurementsInfo;
import com.didi.vdr.TraceInfoProtoBuf.NavDataInfo;
import com.didi.vdr.TraceInfoProtoBuf.RTDInfo;
import com.didi.vdr.TraceInfoProtoBuf.SensorDataInfo;
import com.didi.vdr.TraceInfoProtoBuf.SlopeDataInfo;
import com.didi.vdr.TraceInfoProtoBuf.TraceInfo;
import com.didi.vdr.TraceInfoProtoBuf.TunnelDataInfo;
import com.squareup.wire.Wire;

import java.util.ArrayList;

/**
 * collected data sqlite handler
 */
class DBHandler {

    /**
     * Opened once in the constructor and shared by every query, insert and delete below.
     */
    public SQLiteDatabase database;
    public DBHelper dbHelper;

    public Context context;

    public Handler handler;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile DBHandler instance;

    /**
     * These strings go into the "type" column, and buildTraceBytes matches them to choose the
     * message class for parsing each blob.
     */
    public static final String TYPE_GPS = "GPS";
    public static final String TYPE_SENSOR = "SENSOR";
    public static final String TYPE_TUNNEL_FLAG = "TUNNEL_FLAG";
    public static final String TYPE_SLOPE_STATUS = "SLOPE_STATUS";
    public static final String TYPE_GNSS_MEASUREMENTS = "GNSS_MEASUREMENTS";
    public static final String TYPE_NAV = "NAV";
    public static final String TYPE_RTD = "RTD";

    /**
     * Set through setListener and may be null, so every forward below checks it first.
     */
    public DBListener listener;

    /**
     * Internal callback that the handler fires itself; it adds upload handling before passing each
     * event on to the external listener.
     */
    public DBListener uploadListener = new DBListener() {

        @Override
        public void onUploadReady() {
            // The start time is recorded before the upload attempt, on every single-row insert.
            ensureTraceStartTime();
            UploadManager.getInstance(context).tryUpload();

            if (listener != null) {
                listener.onUploadReady();
            }
        }

        @Override
        public void onRecordsDeleted() {
            if (listener != null) {
                listener.onRecordsDeleted();
            }
        }

        @Override
        public void onRecordInserted() {
            if (listener != null) {
                listener.onRecordInserted();
            }
        }
    };

    /**
     * The context is used only on the first call; later calls ignore their argument and return the
     * existing instance.
     */
    public static DBHandler getInstance(Context context) {
        if (instance == null) {
            synchronized (DBHandler.class) {
                if (instance == null) {
                    instance = new DBHandler(context);
                }
            }
        }
        return instance;
    }


    public interface DBListener {
        /**
         * upload data
         */
        void onUploadReady();

        /**
         * callback when data record is inserted
         */
        void onRecordInserted();

        /**
         * callback when data record deleted
         */
        void onRecordsDeleted();
    }

    /**
     * Keeps the application context so the long-lived singleton holds no shorter-lived context. On
     * Android, getReadableDatabase normally returns the same writable database, which the inserts
     * and deletes rely on.
     */
    public DBHandler(Context context) {
        this.context = context.getApplicationContext();
        dbHelper = new DBHelper(this.context);
        database = dbHelper.getReadableDatabase();
    }


    /**
     * One table row in memory: the raw blob, its ts value in milliseconds, and its type string.
     */
    public final class DataWrapper {
        public byte[] data;
        public long timestamp;
        public String type;
    }

    /**
     * Rows are grouped by type into the TraceInfo lists. Rows with null or empty data, or an
     * unknown type, are skipped, and a parse failure is swallowed for that row alone, so one bad
     * blob does not drop the others. Returns null if building or serializing throws
     * ClassCastException.
     */
    public byte[] buildTraceBytes(ArrayList<DataWrapper> dataWrappers) {

        TraceInfo.Builder traceBuilder = new TraceInfo.Builder();
        Wire wire = new Wire();

        // Every list starts empty, so a type with no rows serializes as an empty list. For
        // example, [GPS blob, SENSOR empty blob, GPS blob] gives two GPS entries and an empty
        // sensor list.
        traceBuilder.mGpsTraceList = new ArrayList<>();
        traceBuilder.mSensorDataInfoList = new ArrayList<>();
        traceBuilder.mTunnelDataInfoList = new ArrayList<>();
        traceBuilder.mSlopeDataInfoList = new ArrayList<>();
        traceBuilder.mGnssMeasurementsInfoList = new ArrayList<>();
        traceBuilder.mNavDataInfo = new ArrayList<>();
        traceBuilder.mRTDInfo = new ArrayList<>();

        for (DataWrapper wrapper : dataWrappers) {
            try {
                if (wrapper.type.equals(TYPE_GPS)) {
                    if (wrapper.data != null && wrapper.data.length > 0) {
                        GPSTraceInfo info = wire.parseFrom(wrapper.data, GPSTraceInfo.class);
                        traceBuilder.mGpsTraceList.add(info);
                    }
                } else if (wrapper.type.equals(TYPE_SENSOR)) {
                    if (wrapper.data != null && wrapper.data.length > 0) {
                        SensorDataInfo info = wire.parseFrom(wrapper.data, SensorDataInfo.class);
                        traceBuilder.mSensorDataInfoList.add(info);
                    }
                }else if (wrapper.type.equals(TYPE_TUNNEL_FLAG)) {
                    if (wrapper.data != null && wrapper.data.length > 0) {
                        TunnelDataInfo info = wire.parseFrom(wrapper.data, TunnelDataInfo.class);
                        traceBuilder.mTunnelDataInfoList.add(info);
                    }
                }else if (wrapper.type.equals(TYPE_SLOPE_STATUS)) {
                    if (wrapper.data != null && wrapper.data.length > 0) {
                        SlopeDataInfo info = wire.parseFrom(wrapper.data, SlopeDataInfo.class);
                        traceBuilder.mSlopeDataInfoList.add(info);
                    }
                } else if (wrapper.type.equals(TYPE_GNSS_MEASUREMENTS)) {
                    if (wrapper.data != null && wrapper.data.length > 0) {
                        GnssMeasurementsInfo info = wire.parseFrom(wrapper.data, GnssMeasurementsInfo.class);
                        traceBuilder.mGnssMeasurementsInfoList.add(info);
                    }
                } else if (wrapper.type.equals(TYPE_NAV)) {
                    if (wrapper.data != null && wrapper.data.length > 0) {
                        NavDataInfo info = wire.parseFrom(wrapper.data, NavDataInfo.class);
                        traceBuilder.mNavDataInfo.add(info);
                    }
                } else if (wrapper.type.equals(TYPE_RTD)) {
                    if (wrapper.data != null && wrapper.data.length > 0) {
                        RTDInfo info = wire.parseFrom(wrapper.data, RTDInfo.class);
                        traceBuilder.mRTDInfo.add(info);
                    }
                }
            } catch (Throwable e) {
            }
        }

        byte[] data = null;
        try {
            TraceInfo trace = traceBuilder.build();
            data = trace.toByteArray();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Returns the row count, or -1 if the statement cannot be compiled or the query fails; the
     * insert methods treat -1 as an unusable database.
     */
    public synchronized long getRecordCount() {
        try {
            SQLiteStatement statement = database.compileStatement("select count(*) from vdrtrace");
            if (statement != null) {
                try {
                    return statement.simpleQueryForLong();
                } finally {
                    statement.close();
                }
            }
        } catch (Exception e) {
            return -1;
        }
        return -1;
    }

    public final void insertRecord(String type, byte[] data) {
        synchronized (this) {
            // Nothing is inserted when the count failed.
            if(getRecordCount() == -1l)
                return;

            // The count is queried again here; at 60000 rows or more, dbHelper.trimRecords shrinks
            // the table before the new row goes in.
            if (getRecordCount() >= 60000L) {
                dbHelper.trimRecords(database);
            }


            // The stored ts is the insertion time. insertRecords instead keeps each wrapper's own
            // timestamp.
            long timeStamp = System.currentTimeMillis();
            ContentValues values = new ContentValues();

            values.put("ts", timeStamp);
            values.put("type", type);
            values.put("byte_data", data);
            database.insert("vdrtrace", null, values);

            // Fires after each insert call whatever insert returned, so every single-row insert
            // also triggers an upload attempt.
            uploadListener.onUploadReady();
        }
    }

    /**
     * Inserts a batch in one transaction and fires onRecordInserted per row rather than
     * onUploadReady, so no upload is triggered. An exception stops the loop before
     * setTransactionSuccessful, so endTransaction rolls back the whole batch; a
     * SQLiteFullException from endTransaction is ignored.
     */
    public void insertRecords(ArrayList<DataWrapper> traces) {
        synchronized (this) {
            if(getRecordCount() == -1l)
                return;

            if (getRecordCount() >= 60000L) {
                dbHelper.trimRecords(database);
            }

            database.beginTransaction();
            try {
                for (final DataWrapper wrapper : traces) {
                    ContentValues values = new ContentValues();
                    values.put("ts", wrapper.timestamp);
                    values.put("type", wrapper.type);
                    values.put("byte_data", wrapper.data);
                    database.insert("vdrtrace", null, values);

                    uploadListener.onRecordInserted();
                }
                database.setTransactionSuccessful();
            } catch (final Exception e) {
            } finally {
                try {
                    database.endTransaction();
                } catch (SQLiteFullException e) {
                }
            }
        }
    }

    /**
     * Each wrapper only tags the blob with its type constant and stores it with the current time.
     */
    public void insertGpsData(byte[] data) {
        insertRecord(TYPE_GPS, data);
    }

    public void insertGnssMeasurementsData(byte[] data) {
        insertRecord(TYPE_GNSS_MEASUREMENTS, data);
    }

    public void insertNavData(byte[] data) {
        insertRecord(TYPE_NAV, data);
    }

    public void insertRtdData(byte[] data) {
        insertRecord(TYPE_RTD, data);
    }

    public void insertSensorData(byte[] data) {
        insertRecord(TYPE_SENSOR, data);
    }

    public void insertSlopeStatusData(byte[] data) {
        insertRecord(TYPE_SLOPE_STATUS, data);
    }

    public void insertTunnelFlagData(byte[] data) {
        insertRecord(TYPE_TUNNEL_FLAG, data);
    }

    /**
     * reads the latest records and deletes them from the table
     * @param number maximum number of records
     */
    public synchronized ArrayList<DataWrapper> queryRecentRecords(int number) {
        // Rows come newest first by ts, with rowid breaking ties. For example, number 3 on a
        // five-row table returns the three newest. The number is concatenated straight into the
        // SQL text.
        ArrayList<DataWrapper> results = new ArrayList<>();

        String query = "select * from vdrtrace order by ts DESC, rowid DESC limit " + number;

        Cursor cursor = null;
        try {
            cursor = database.rawQuery(query, null);
            if (cursor != null) {
                int timestampPos = cursor.getColumnIndex("ts");
                int typePos = cursor.getColumnIndex("type");
                int dataPos = cursor.getColumnIndex("byte_data");

                // On an empty table this returns an empty list, but the delete below still runs
                // and onRecordsDeleted still fires.
                while (cursor.moveToNext()) {
                    DataWrapper wrapper = new DataWrapper();

                    wrapper.timestamp = cursor.getLong(timestampPos);
                    wrapper.type = cursor.getString(typePos);
                    wrapper.data = cursor.getBlob(dataPos);

                    results.add(wrapper);
                }
            } else {
                return results;
            }
        } catch (SQLiteCantOpenDatabaseException e) {
            // On open or corruption errors, the rows read so far are still returned and the delete
            // is still attempted. The cursor is closed in finally either way.
            e.printStackTrace();
        } catch (SQLiteDatabaseCorruptException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Rows are deleted by rowid in the same order as the read, so only the returned rows
        // are deleted.
        String rawQuery = "delete from vdrtrace where "
                + "rowid in (select rowid from vdrtrace order by "
                + "ts"
                + " DESC, rowid DESC LIMIT " + number + ");";


        // Because this method is synchronized on the instance, no insert can add rows between the
        // read and this delete.
        try {
            database.execSQL(rawQuery);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        // Fires even if the delete failed.
        uploadListener.onRecordsDeleted();

        return results;
    }

    public void setListener(DBListener listener) {
        this.listener = listener;
    }

    /**
     * records the first insert time if none is set yet
     */
    public void ensureTraceStartTime()  {
        // An earliest insert time of 0 counts as not yet set.
        if(VDRTraceManager.getInstance().getEarliestInsertTime() == 0) {
            VDRTraceManager.getInstance().setEarliestInsertTime(System.currentTimeMillis());
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

}
