/*
 * Opens one shared read-write handle to the vehicle SQLite database and a greenDAO session over
 * it. On the first getInstance the constructor resolves the database path. That step checks the
 * file and, when it is missing, empty, a directory, unopenable or lists fewer than two tables,
 * rebuilds it from a zipped raw resource, up to three times. Callers then reach the handle and the
 * session through the getters; clearOnApplicationQuit closes the handle without clearing the
 * singleton.
 */
package com.didi.daijia.driver.base.module.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.daijia.driver.base.R;
import com.didi.daijia.driver.base.module.db.vehiclegreengen.DaoMaster;
import com.didi.daijia.driver.base.module.db.vehiclegreengen.DaoSession;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;

public class DBManager {

    private static final String TAG = "DBManager";
    /**
     * Created lazily inside the synchronized getInstance, so only one thread builds it.
     */
    private static DBManager mDBManager;

    private static final String vehicleDBFileName = "vehicle2.db";

    private SQLiteDatabase mVehicleDB;

    private DaoSession vehicleDaoSession;

    private DBManager() {
        mVehicleDB = SQLiteDatabase.openDatabase(getVehicleDBPath(BaseApplication.getApplication()), null,
                SQLiteDatabase.OPEN_READWRITE);
        vehicleDaoSession = new DaoMaster(mVehicleDB).newSession();
    }

    public static synchronized DBManager getInstance() {

        if (mDBManager == null) {
            mDBManager = new DBManager();
        }
        return mDBManager;
    }

    /**
     * Restores at most three times, then returns the path even if the file still fails the check;
     * for a missing file: check fails, i=1, restore, check again, and so on until i reaches 3.
     */
    private String getVehicleDBPath(Context context) {

        File file = context.getDatabasePath(vehicleDBFileName);
        int i = 0;
        while (!isDbFileAvailable(file.getAbsolutePath()) && i < 3) {
            i++;
            resetVehicleDbFile(context, file.getAbsolutePath());
        }
        return file.getPath();
    }

    private boolean isDbFileAvailable(String dbPath) {

        boolean rc = true;
        File file = new File(dbPath);
        if (!file.exists() || file.length() == 0 || file.isDirectory()) {
            return false;
        }

        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
            String sql = "select * from sqlite_master where type = 'table'";
            Cursor cursor = db.rawQuery(sql, null);
            // A count of 0 or 1 tables counts as corrupt; throwing here only routes to the catch
            // below, which makes the method return false.
            if (cursor.getCount() <= 1) {
                cursor.close();
                db.close();
                throw new SQLiteException("SQLiteDatabaseCorrupt");
            } else {
                cursor.close();
                db.close();
            }
        } catch (Exception e) {
            if (db != null && db.isOpen()) {
                db.close();
            }
            rc = false;
        }

        return rc;
    }

    /**
     * IOExceptions are swallowed, so a failed restore shows up only as the next availability check
     * failing.
     */
    private void resetVehicleDbFile(Context context, String dbPath) {

        File file = new File(dbPath);
        file.getParentFile().mkdirs();

        try {
            if (file.exists()) {
                if (file.isDirectory()) {
                    FileUtils.forceDelete(file);
                } else {
                    file.delete();
                }
            }
            // the raw resource is a zip whose first entry is the database file
            InputStream inputStream = context.getResources().openRawResource(R.raw.vehicle);
            ZipInputStream zipInput = new ZipInputStream(new BufferedInputStream(inputStream));
            // The copy stops at the end of this entry; if the zip has no entry, an empty file is
            // written, which the next check rejects.
            zipInput.getNextEntry();
            FileUtils.copyInputStreamToFile(new BufferedInputStream(zipInput), file);
        } catch (IOException e) {
        }
    }

    public void clearOnApplicationQuit() {

        mVehicleDB.close();
    }

    public SQLiteDatabase getVehicleDB() {

        return mVehicleDB;
    }

    public DaoSession getVehicleDaoSession() {

        return vehicleDaoSession;
    }
}
