package com.didichuxing.omega.sdk.common.record;

import android.content.Context;

import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.transport.FileTooLargeException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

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

    /** Largest packed record (gzip bytes) that is sent. */
    public static final int MAX_PACKED_SIZE = 2 * 1024 * 1024;

    /** Deletes a batch file of the event collector (by its path); absent files are fine. */
    public static void deleteMmkvRecordFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /** The record's JSON, gzipped, as it is posted; one over {@link #MAX_PACKED_SIZE} is refused. */
    public static byte[] packRecord(EventsRecord record) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(record.toJson().getBytes(StandardCharsets.UTF_8));
        }
        if (bytes.size() > MAX_PACKED_SIZE) {
            throw new FileTooLargeException("packed record of " + bytes.size() + " bytes");
        }
        return bytes.toByteArray();
    }
}
