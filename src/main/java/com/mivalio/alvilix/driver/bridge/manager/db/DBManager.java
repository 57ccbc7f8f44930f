/*
 * Owns the app's two SQLite databases and their greenDAO sessions as a singleton created on first
 * request that receives keep-alive lifecycle callbacks. onCreate opens the driver database through
 * DBOpenHelper, which builds or migrates its schema by version. It then makes sure a usable
 * vehicle database is in the app's database directory, copying it from a zipped raw resource when
 * it is missing or fails validation, and opens it read-write. The getters return null until
 * onCreate runs, and onDestroy closes both databases.
 */
package com.mivalio.alvilix.driver.bridge.manager.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.bridgekeep.KeepAliveListener;
import com.mivalio.alvilix.driver.bridge.manager.db.greengen.DaoMaster;
import com.mivalio.alvilix.driver.bridge.manager.db.greengen.DaoSession;
import com.mivalio.alvilix.driver.bridge.manager.db.greengen.DriverGreenDao;
import com.mivalio.alvilix.driver.bridge.manager.db.greengen.InfoGreenDao;
import com.mivalio.alvilix.driver.bridge.manager.db.greengen.OrderGreenDao;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;

public class DBManager implements KeepAliveListener {

    private static DBManager instance;

    private DaoSession driverDaoSession;
    private com.didi.daijia.driver.base.module.db.vehiclegreengen.DaoSession vehicleDaoSession;

    private SQLiteDatabase driverDb;
    private SQLiteDatabase vehicleDb;

    private DBManager() {
    }

    /**
     * Synchronized, so concurrent first calls still create one instance.
     */
    public static synchronized DBManager getInstance() {
        if (instance == null) {
            instance = new DBManager();
        }
        return instance;
    }

    @Override
    public void onCreate(Context context) {
        // 司机模式
        driverDb = new DBOpenHelper(context, DRIVER_DB_NAME, null).getWritableDatabase();
        // getWritableDatabase has already created the file or run DBOpenHelper's upgrade or
        // downgrade before the DAO master wraps it.
        DaoMaster driverDaoMaster = new DaoMaster(driverDb);
        driverDaoSession = driverDaoMaster.newSession();

        // 车型数据库
        String dbPath = prepareVehicleDbPath(context);
        // Opened at the returned path whether or not validation finally succeeded.
        vehicleDb = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
        // The vehicle database is the app's (the same bundled file), so its DAOs are the app's.
        vehicleDaoSession = new com.didi.daijia.driver.base.module.db.vehiclegreengen.DaoMaster(vehicleDb)
                .newSession();
    }

    private String prepareVehicleDbPath(Context context) {
        File file = context.getDatabasePath(VEHICLE_DB_NAME);
        // Validity is checked at most four times and the file copied at most three times: valid at
        // once gives no copy; invalid throughout gives three copies, then the fourth check fails
        // and the loop breaks with repeat at 3.
        final int maxCount = 3;
        int repeat = 0;
        while (!isDbValid(file.getAbsolutePath())) {
            if (repeat >= maxCount) {
                break;
            }
            repeat++;
            copyVehicleDb(context, file.getAbsolutePath());
        }

        if (repeat == maxCount) {
            Log.e(TAG, "open vehicle db failed.");
        }

        return file.getPath();
    }

    /**
     * Deletes whatever is at the path, then unzips the raw resource's first entry into it. An
     * IOException is only logged, so the caller's loop finds failure by checking validity again.
     */
    private void copyVehicleDb(Context context, String savePath) {
        // Save dir check
        File rawFile = new File(savePath);
        File dir = rawFile.getParentFile();
        dir.mkdirs();
        InputStream in = null;
        ZipInputStream bis = null;
        try {
            if (rawFile.exists()) {
                if (rawFile.isDirectory()) {
                    Log.w(TAG, "File is directory, delete it.");
                    FileUtils.deleteDirectory(rawFile);
                } else {
                    Log.w(TAG, "delete db file.");
                    rawFile.delete();
                }
            }
            // Copy thd db file
            Log.i(TAG, "Copy VehicleDB...");
            in = context.getResources().openRawResource(R.raw.vehicle);
            bis = new ZipInputStream(new BufferedInputStream(in));
            // Positions the stream at the first entry; reads from bis then return that entry's
            // uncompressed bytes and stop at its end.
            bis.getNextEntry();
            FileUtils
                    .copyInputStreamToFile(new BufferedInputStream(bis), new File(savePath));
            Log.i(TAG, "Copy VehicleDB... done.");
        } catch (IOException e) {
            Log.e(TAG, "Copy VehicleDB... failed.", e);
        }
    }

    /**
     * File checks run first, then the file is opened read-only and its table rows in sqlite_master
     * are counted. Any exception, including the one thrown here for too few tables, turns into
     * false.
     */
    private boolean isDbValid(String dbPath) {
        File dbFile = new File(dbPath);
        if (!dbFile.exists()) {
            Log.e(TAG, "file not exists.");
            return false;
        }
        if (dbFile.length() == 0) {
            Log.e(TAG, "file length = 0.");
            return false;
        }
        if (dbFile.isDirectory()) {
            Log.e(TAG, "file is directory.");
            return false;
        }
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);

            Cursor cursor = db.rawQuery(SELECT_TABLES_SQL, null);
            // Zero or one table counts as corrupt; the throw lands in the catch below, which
            // closes db only if still open.
            if (cursor.getCount() <= 1) {
                Log.e(TAG, "tables not found in db");
                cursor.close();
                db.close();
                throw new SQLiteException("SQLiteDatabaseCorrupt");
            }

            cursor.close();
            db.close();
        } catch (Exception e) {
            if (db != null && db.isOpen()) {
                db.close();
            }
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // Needs onCreate to have run, since both fields are set only there.
        driverDb.close();
        vehicleDb.close();
    }

    public SQLiteDatabase getDriverDb() {
        return driverDb;
    }

    public SQLiteDatabase getVehicleDb() {
        return vehicleDb;
    }

    public DaoSession getDriverDaoSession() {
        return driverDaoSession;
    }

    public com.didi.daijia.driver.base.module.db.vehiclegreengen.DaoSession getVehicleDaoSession() {
        return vehicleDaoSession;
    }

    private class DBOpenHelper extends DaoMaster.OpenHelper {

        public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }


        /**
         * Steps are cumulative by old version: from 3, info columns are added and the order and
         * driver tables created; from 1, all three steps run; from 14 on, nothing. Passing true
         * makes createTable use IF NOT EXISTS.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i(TAG, "Upgrading schema from version " + oldVersion + " to " + newVersion + "...");
            if (oldVersion < 2) {
                Log.i(TAG, "create table: info");
                InfoGreenDao.createTable(db, true);
            }
            if (oldVersion < 5) {
                addInfoColumns(db);
            }
            if (oldVersion < 14) {
                Log.i(TAG, "update table: order");
                OrderGreenDao.createTable(db, true);
                DriverGreenDao.createTable(db, true);
            }
        }

        /**
         * Each column is added only when missing, so running this again changes nothing;
         * businessInfo stays null.
         */
        private void addInfoColumns(SQLiteDatabase db) {
            // add column: businessInfo
            if (!hasColumn(db, "info", "businessInfo")) {
                Log.i(TAG, "alter table: info, add businessInfo");
                db.execSQL("ALTER TABLE 'info' ADD COLUMN 'businessInfo' TEXT;");
            }
            // add column: sticky
            if (!hasColumn(db, "info", "sticky")) {
                Log.i(TAG, "alter table: info, add sticky");
                db.execSQL("ALTER TABLE 'info' ADD COLUMN 'sticky' INTEGER;");
                ContentValues stickyContentValues = new ContentValues();
                stickyContentValues.put("sticky", 0);
                // Existing rows get NULL in the new column; this sets them to 0.
                db.update("info", stickyContentValues, "sticky is null", null);
            }
            // add column: stickyExpiTime
            if (!hasColumn(db, "info", "stickyExpiTime")) {
                Log.i(TAG, "alter table: info, add stickyExpiTime");
                db.execSQL("ALTER TABLE 'info' ADD COLUMN 'stickyExpiTime' INTEGER;");
                ContentValues stickyContentValues = new ContentValues();
                stickyContentValues.put("stickyExpiTime", 0);
                db.update("info", stickyContentValues, "stickyExpiTime is null", null);
            }
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Drops every DAO table and rebuilds through the inherited onCreate, losing all stored
            // rows.
            DaoMaster.dropAllTables(db, true);
            onCreate(db);
        }

        /**
         * 表是否存在指定字段
         *
         * @param db      SQLiteDatabase
         * @param table   数据表名
         * @param columns 字段名
         * @return true or false
         */
        public boolean hasColumn(SQLiteDatabase db, String table, String columns) {
            Cursor cursor = null;
            try {
                // LIMIT 0 returns no rows but still exposes column names; a failure such as a
                // missing table yields false.
                cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
                if (cursor != null && cursor.getColumnIndex(columns) != -1) {
                    return true;
                }
            } catch (Exception e) {
                Log.e(TAG, "checkColumnExists..." + e.getMessage());
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
            return false;
        }
    }

    private static final String DRIVER_DB_NAME = "driver.db";
    private static final String VEHICLE_DB_NAME = "vehicle2.db";
    private static final String SELECT_TABLES_SQL = "select * from " + "sqlite_master where type = 'table'";

    private static final String TAG = "DBManager";
}
