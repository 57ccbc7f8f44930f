package com.didichuxing.omega.sdk.common.record;

import android.content.Context;

import com.didichuxing.omega.sdk.Omega;

import java.io.File;

/** Where Omega keeps the records (and their files) that wait to be sent: files/omega/record. */
public class RecordStorage {

    /** The record folder, made on first use; under the temp folder before Omega has a context. */
    public static File getRecordCacheDir() {
        Context context = Omega.getContext();
        File root = context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        File dir = new File(new File(root, "omega"), "record");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
