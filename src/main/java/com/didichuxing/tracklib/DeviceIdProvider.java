/*
 * Serves a device identifier, stored in the app's private files, through a content-provider query
 * that returns a cursor with one column and one row. The URI matcher is filled lazily on the first
 * query, with an authority built from the app's package name. A matching URI makes the query read
 * the file. Any other URI, a missing file or a read error leaves the value empty. Insert, update,
 * delete and getType do nothing.
 */
package com.didichuxing.tracklib;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didichuxing.omega.sdk.common.utils.FileUtil;
import com.didichuxing.tracklib.util.L;
import com.didichuxing.tracklib.util.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

public final class DeviceIdProvider extends ContentProvider
{
    private static final String TAG = "DeviceIdProvider";
    private static final int MATCH_DEVICE_ID = 0;
    private static final String[] COLUMN_NAMES = {"COLUMN_DEVICE_ID"};

    private final UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Read and set only inside the synchronized initUriMatcher, so concurrent first queries
     * register the URI once.
     */
    private boolean mIsInitUriMatcher;

    public DeviceIdProvider() {
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        L.d(TAG, "query, uri: " + uri.toString());

        String deviceId = "";
        // Until this runs the matcher holds no URIs, so every URI would fall through with an empty
        // ID.
        initUriMatcher();

        switch(mUriMatcher.match(uri)) {
            case MATCH_DEVICE_ID: {
                BufferedInputStream bis = null;
                FileInputStream fis = null;
                try {
                    File file = new File(getContext().getFilesDir().getAbsolutePath() + "/security_tracker/device_id.txt");
                    fis = new FileInputStream(file);
                    bis = new BufferedInputStream(fis);
                    // One read of at most 100 bytes, so a longer file is cut short. The bytes are
                    // decoded with the platform default charset.
                    byte[] buffer = new byte[100];
                    int length = bis.read(buffer);
                    // read returns -1 for an empty file, which fails this check and keeps the ID
                    // empty.
                    if(length > 0 && length <= buffer.length) {
                        deviceId = new String(buffer, 0, length);
                    }
                }
                catch(Throwable throwable) {
                    throwable.printStackTrace();
                }
                finally {
                    FileUtil.closeInputStream(bis);
                    FileUtil.closeInputStream(fis);
                }
            }
        }

        // The row is added even when the ID is empty, so callers always get exactly one row.
        MatrixCursor ret = new MatrixCursor(COLUMN_NAMES, 1);
        ret.addRow(new String[]{deviceId});

        return ret;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String s, @Nullable String[] strings) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String s,
                      @Nullable String[] strings) {
        return 0;
    }

    private synchronized void initUriMatcher() {
        if(!mIsInitUriMatcher) {
            String authority = Utils.getAppPackageName(getContext()) + ".provider.securitytracker.deviceid";
            L.d(TAG, "authority: " + authority);

            mUriMatcher.addURI(authority, "device_id", MATCH_DEVICE_ID);

            // Set after registering so later queries skip adding the URI again.
            mIsInitUriMatcher = true;
        }
    }
}
