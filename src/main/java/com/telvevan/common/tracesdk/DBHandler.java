/*
 * Stores trace records of several kinds (cell, WiFi, GPS, sensor, Bluetooth and more) as typed
 * blobs in one SQLite table, location, and drains them again for upload. Callers give it a Handler
 * with setHandler and then call postOpenDatabase. Each insert is posted to that handler and is
 * dropped while no handler is set or the database is not open. Reads, deletes and the posted
 * inserts all lock the singleton instance, so popRecent's select and delete see the same rows.
 * popRecent pulls the newest rows and removes them, and buildTraceData merges such rows into one
 * serialized TraceData message.
 */
package com.telvevan.common.tracesdk;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteStatement;
import android.os.Handler;

import com.telvevan.common.tracesdk.LocInfoProtoBuf.BluetoothInfo;
import com.telvevan.common.tracesdk.LocInfoProtoBuf.CellInfo;
import com.telvevan.common.tracesdk.LocInfoProtoBuf.EnvInfo;
import com.telvevan.common.tracesdk.LocInfoProtoBuf.ExtraLocInfo;
import com.telvevan.common.tracesdk.LocInfoProtoBuf.GoogleFLPInfo;
import com.telvevan.common.tracesdk.LocInfoProtoBuf.GpsInfo;
import com.telvevan.common.tracesdk.LocInfoProtoBuf.SensorDataInfo;
import com.telvevan.common.tracesdk.LocInfoProtoBuf.SensorDesInfo;
import com.telvevan.common.tracesdk.LocInfoProtoBuf.TraceData;
import com.telvevan.common.tracesdk.LocInfoProtoBuf.WifiInfo;
import com.didichuxing.omega.sdk.Omega;
import com.squareup.wire.Wire;

import java.util.ArrayList;

/**
 * 数据库操作句柄
 */
public class DBHandler {

    /**
     * Called only from openDatabaseInternal, when opening the database throws.
     */
    public interface DBOpenListener {
        void a();
    }

    /**
     * Tags stored in the type column; buildTraceData matches these exact strings to pick the
     * message class and the list for each row.
     */
    public static final String CELL_TYPE = "CELL";

    public static final String GPS_TYPE = "GPS";

    public static final String WIFI_TYPE = "WIFI";

    public static final String EXTRA_TYPE = "EXTRA";

    public static final String ENV_TYPE = "ENV";

    public static final String SENSORDES_TYPE = "SENSORDES";

    public static final String SENSORDATA_TYPE = "SENSORDATA";

    public static final String GOOGLEFLP_TYPE = "GOOGLEFLP";

    public static final String BLUE_TYPE = "BLUE";
    /**
     * Created by getInstance and shared process-wide; it keeps only the application context.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile DBHandler instance;
    public Context context;
    public DBHelper dbHelper;
    /**
     * Null until openDatabaseInternal succeeds; each use is guarded by the opened flag.
     */
    public SQLiteDatabase database;
    /**
     * Serial queue for opening and inserting; while it is null, open and insert requests are
     * dropped.
     */
    public Handler handler;
    /**
     * Volatile because callers and posted tasks on other threads read it; it becomes true only
     * after a database handle exists.
     */
    public volatile boolean opened = false;
    public DBListener listener;
    /**
     * Passes write events outward: a after each single insert, b after each row of a batch, c
     * after each delete.
     */
    public DBListener internalListener = new DBListener() {
        @Override
        public void a() {
            // The first single insert sets the trace start time if none was set, and an upload
            // check runs before the outer listener is told.
            initStartTimeIfNeeded();
            UploadManager.getInstance(context).checkUpload();
            if (listener != null) {
                listener.a();
            }

        }

        @Override
        public void b() {
            if (listener != null) {
                listener.b();
            }
        }

        @Override
        public void c() {
            if (listener != null) {
                listener.c();
            }
        }
    };
    public DBOpenListener openListener;

    public DBHandler(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked locking on the volatile field; the first caller's context is kept and later
     * arguments are ignored.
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

    public void setListener(DBListener listener) {
        this.listener = listener;
    }

    public void setOpenListener(DBOpenListener openListener) {
        this.openListener = openListener;
    }

    // 如果没有设置起始时间，则将其设为DB打开的当前时间
    public void initStartTimeIfNeeded() {
        if (TraceManager.getInstance(context).getStartTime() == 0) {
            TraceManager.getInstance(context).setStartTime(System.currentTimeMillis());
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * 从数据库中读出的ArrayList中多条数据打包成成一个trace_data
     */
    public byte[] buildTraceData(ArrayList<DataWraper> records) {
        // Every list starts empty, so a type with no rows ends up as an empty list rather than
        // null.
        TraceData.Builder traceDataBuilder = new TraceData.Builder();
        Wire wire = new Wire();
        traceDataBuilder.cell_list = new ArrayList<>();
        traceDataBuilder.wifi_list = new ArrayList<>();
        traceDataBuilder.gps_list = new ArrayList<>();
        traceDataBuilder.extra_loc_list = new ArrayList<>();
        traceDataBuilder.env_list = new ArrayList<>();
        traceDataBuilder.sensor_des_list = new ArrayList<>();
        traceDataBuilder.sensor_data_list = new ArrayList<>();
        traceDataBuilder.google_flp_list = new ArrayList<>();
        traceDataBuilder.bluetooth_list = new ArrayList<>();
        // Rows are grouped by type but keep their input order within each list; rows with an
        // unknown tag are skipped.
        for (DataWraper record : records) {
            try {
                if (record.type.equals(CELL_TYPE)) {
                    CellInfo cellInfo = wire.parseFrom(record.data, CellInfo.class);
                    traceDataBuilder.cell_list.add(cellInfo);
                } else if (record.type.equals(WIFI_TYPE)) {
                    WifiInfo wifiInfo = wire.parseFrom(record.data, WifiInfo.class);
                    traceDataBuilder.wifi_list.add(wifiInfo);
                } else if (record.type.equals(GPS_TYPE)) {
                    GpsInfo gpsInfo = wire.parseFrom(record.data, GpsInfo.class);
                    traceDataBuilder.gps_list.add(gpsInfo);
                } else if (record.type.equals(EXTRA_TYPE)) {
                    ExtraLocInfo extraLocInfo = wire.parseFrom(record.data, ExtraLocInfo.class);
                    traceDataBuilder.extra_loc_list.add(extraLocInfo);
                } else if (record.type.equals(ENV_TYPE)) {
                    EnvInfo envInfo = wire.parseFrom(record.data, EnvInfo.class);
                    traceDataBuilder.env_list.add(envInfo);
                } else if (record.type.equals(SENSORDES_TYPE)) {
                    SensorDesInfo sensorDesInfo = wire.parseFrom(record.data, SensorDesInfo.class);
                    traceDataBuilder.sensor_des_list.add(sensorDesInfo);
                } else if (record.type.equals(SENSORDATA_TYPE)) {
                    SensorDataInfo sensorDataInfo = wire.parseFrom(record.data, SensorDataInfo.class);
                    traceDataBuilder.sensor_data_list.add(sensorDataInfo);
                } else if (record.type.equals(GOOGLEFLP_TYPE)) {
                    GoogleFLPInfo googleFLPInfo = wire.parseFrom(record.data, GoogleFLPInfo.class);
                    traceDataBuilder.google_flp_list.add(googleFLPInfo);
                } else if (record.type.equals(BLUE_TYPE)) {
                    BluetoothInfo blueInfo = wire.parseFrom(record.data, BluetoothInfo.class);
                    traceDataBuilder.bluetooth_list.add(blueInfo);
                }
            } catch (Throwable e) {
                // A row whose blob fails to parse is skipped, and the rest of the batch still goes
                // in.
                continue;
            }
        }
        // Returns null if building or serializing fails, so callers must check before using the
        // bytes.
        try {
            TraceData traceData = traceDataBuilder.build();
            return traceData.toByteArray();
        } catch (Throwable e) {
            return null;
        }
    }

    public synchronized void deleteSensorData(long startT, long endT) {
        if (!opened) {
            return;
        }
        // Both bounds are inclusive and in the same milliseconds as ts: with startT 1000 and endT
        // 2000, sensor rows at exactly 1000 and 2000 are removed, and other types in that window
        // stay.
        StringBuilder sql = new StringBuilder("delete from location where type in ('SENSORDES','SENSORDATA') AND ts >= ");
        sql.append(startT).append(" AND ts <= ").append(endT);
        database.execSQL(sql.toString());
        // c fires even when no row matched.
        internalListener.c();
    }

    /**
     * Drops every queued open and insert and clears the handler, so later open and insert calls do
     * nothing until setHandler is called again.
     */
    public void cancelPendingTasks() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Returns -1 when the database is not open or the query throws; the insert paths treat -1 as a
     * reason to skip the write.
     */
    public synchronized long getRecordCount() {
        if (!opened) {
            return -1;
        }
        try {
            SQLiteStatement stmt = database.compileStatement("select count(*) from location");
            if (stmt == null) {
                return -1;
            }
            try {
                return stmt.simpleQueryForLong();
            } finally {
                // The statement is closed even when the query throws; that exception then becomes
                // -1 below.
                stmt.close();
            }
        } catch (Exception ignored) {
            return -1;
        }
    }

    /**
     * Does nothing without a handler; the open then runs on the handler's thread, not the
     * caller's.
     */
    public void postOpenDatabase() {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    openDatabaseInternal();
                }
            });
        }
    }

    public final void openDatabaseInternal() {
        try {
            // Later calls after a successful open return at once, so extra queued open requests do
            // no harm.
            if (opened) {
                return;
            }
            dbHelper = new DBHelper(context);
            database = dbHelper.getReadableDatabase();
            // Set only after getReadableDatabase returns, so a failed open leaves opened false and
            // every read and write stays a no-op.
            opened = true;
        } catch (Throwable t) {
            // A failure goes to the open listener and is recorded as a tracking event; nothing
            // here retries.
            if (openListener != null) {
                openListener.a();
            }
            Omega.trackEvent("track_db_lack_permission");
        }
    }

    /**
     * 将蓝牙数据写入DB
     */
    public void insertBluetoothData(byte[] data) {
        insertData(BLUE_TYPE, data);
    }

    /**
     * 将蜂窝数据写入DB
     */
    public void insertCellData(byte[] data) {
        insertData(CELL_TYPE, data);
    }

    /**
     * 将指定类型的数据写入DB
     */
    public final void insertData(final String type, final byte[] data) {
        // Null data is dropped here, which also covers builders that return null when
        // serialization fails.
        if (handler != null && opened && data != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Same monitor as the synchronized methods, so no insert can land between
                    // popRecent's select and delete; getRecordCount re-enters this lock.
                    synchronized (DBHandler.this) {
                        long recordCount = getRecordCount();
                        if (recordCount == -1) {
                            return;
                        }
                        // At 30000 rows or more, dbHelper.trimRecords runs before the new row is
                        // added.
                        if (recordCount >= 30000L) {
                            dbHelper.trimRecords(database);
                        }
                        StringBuilder log = new StringBuilder("insertData type=");
                        // Size in KB: 2048 bytes logs 2.0kb and 512 bytes logs 0.5kb.
                        log.append(type).append("\ndata size=").append((data.length * 1.0f) / 1024).append("kb \n");
                        // 不打印环境数据的日志
                        if (type != ENV_TYPE) {
                            LogHelper.writeLog(log.toString());
                        }
                        // Single inserts are stamped with the time of the write, not a time taken
                        // from the blob.
                        long ts = System.currentTimeMillis();
                        ContentValues values = new ContentValues();
                        values.put("ts", ts);
                        values.put("type", type);
                        values.put("byte_data", data);
                        database.insert("location", null, values);
                        // Runs inside the lock, right after the row is written.
                        internalListener.a();
                    }
                }
            });
        }
    }

    /**
     * 一次性批量写入
     */
    public void insertBatch(final ArrayList<DataWraper> dataList) {
        if (handler != null && opened) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (DBHandler.this) {
                        // Same -1 skip and 30000-row trim rule as insertData.
                        if (getRecordCount() == -1) {
                            return;
                        }
                        if (getRecordCount() >= 30000L) {
                            dbHelper.trimRecords(database);
                        }
                        // All rows commit together; an exception in any row skips
                        // setTransactionSuccessful, so endTransaction rolls back the whole batch.
                        database.beginTransaction();
                        try {
                            for (DataWraper data : dataList) {
                                ContentValues values = new ContentValues();
                                // Each row keeps its wrapper's own timestamp, unlike single
                                // inserts.
                                values.put("ts", data.timestamp);
                                values.put("type", data.type);
                                values.put("byte_data", data.data);
                                database.insert("location", null, values);
                                // b fires once per row before the commit, so it can run for rows
                                // that are later rolled back.
                                internalListener.b();
                            }
                            database.setTransactionSuccessful();
                        } catch (Exception e) {
                            // ignore
                        } finally {
                            try {
                                // A full disk can throw here at commit; that exception is
                                // swallowed, so the caller gets no sign that the batch did not
                                // commit.
                                database.endTransaction();
                            } catch (SQLiteFullException ignored) {
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 将环境数据写入DB
     */
    public void insertEnvData(byte[] data) {
        insertData(ENV_TYPE, data);
    }

    public void insertExtraData(byte[] data) {
        insertData(EXTRA_TYPE, data);
    }

    public void insertGoogleFlpData(byte[] data) {
        insertData(GOOGLEFLP_TYPE, data);
    }

    /**
     * 将GPS数据写入DB
     */
    public void insertGpsData(byte[] data) {
        insertData(GPS_TYPE, data);
    }

    /**
     * 传感器数据写入DB
     */
    public void insertSensorData(byte[] data) {
        insertData(SENSORDATA_TYPE, data);
    }

    /**
     * 传感器描述数据写入DB
     */
    public void insertSensorDesData(byte[] data) {
        insertData(SENSORDES_TYPE, data);
    }

    /**
     * 将WIFI数据写入DB
     */
    public void insertWifiData(byte[] data) {
        insertData(WIFI_TYPE, data);
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * Returns null when the database is not open; otherwise up to N rows, newest first, or an
     * empty list for an empty table.
     */
    public synchronized ArrayList<DataWraper> popRecent(int N) {
        if (!opened) {
            return null;
        }
        ArrayList<DataWraper> result = new ArrayList<>();
        try {
            // rowid breaks ties on equal ts, so the delete below picks exactly the rows read here;
            // with three rows at ts 500 and N 2, the two with the highest rowid are read and
            // deleted.
            StringBuilder sql = new StringBuilder("select * from location order by ts DESC, rowid DESC ");
            // popRecent()函数主要是用于取出最近N个记录，所以这里使用desc逆序排序来读取。
            sql.append("limit ").append(N);
            Cursor cur = database.rawQuery(sql.toString(), null);
            // A null cursor returns an empty list and skips the delete.
            if (cur == null) {
                return result;
            }
            int tsIdx = cur.getColumnIndex("ts");
            int typeIdx = cur.getColumnIndex("type");
            int dataIdx = cur.getColumnIndex("byte_data");
            try {
                while (cur.moveToNext()) {
                    DataWraper data = new DataWraper();
                    data.timestamp = cur.getLong(tsIdx);
                    data.type = cur.getString(typeIdx);
                    data.data = cur.getBlob(dataIdx);
                    result.add(data);
                }
            } catch (SQLiteCantOpenDatabaseException ignored) {
            }
            cur.close();
            // 读出N条记录，然后删除数据库中最新的N条数据。上面的逆序排序功能正是为此。
            sql = new StringBuilder("delete from location where rowid in");
            sql.append(" (select rowid from location");
            sql.append(" order by ts DESC, rowid DESC LIMIT ").append(N).append(");");
            // Uses the same ordering and limit as the select; because this method holds the lock,
            // no insert can slip in between.
            database.execSQL(sql.toString());
            internalListener.c();
        } catch (Throwable ignored) {
        }
        // If the query or the delete fails, the rows gathered so far are still returned.
        return result;
    }

    /**
     * internalListener shows when each callback fires: a per single insert, b per batch row, c per
     * delete.
     */
    public interface DBListener {
        void a();

        void b();

        void c();
    }

    /**
     * An inner class, so each instance is tied to a DBHandler; popRecent fills it from a row and
     * buildTraceData reads it, with type holding one of the tag constants.
     */
    public final class DataWraper {
        public long timestamp;

        public byte[] data;
        public String type;
    }
}
