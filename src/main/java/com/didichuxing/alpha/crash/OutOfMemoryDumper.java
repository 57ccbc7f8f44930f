/*
 * Turns out-of-memory crashes into compressed heap dumps in the record cache directory.
 * handleOutOfMemory checks the cause chain with isOutOfMemory, then dumps, zips and renames the
 * heap file to an omega_oom_ name. listOomDumps later finds dumps by that same prefix.
 */
package com.didichuxing.alpha.crash;

import android.os.Debug;

import com.didichuxing.omega.sdk.common.record.CrashRecord;
import com.didichuxing.omega.sdk.common.record.RecordStorage;
import com.didichuxing.omega.sdk.common.utils.OLog;
import com.didichuxing.omega.sdk.common.utils.ZipUtil;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class OutOfMemoryDumper {

    /**
     * Walks the cause chain inward. It matches only the exact OutOfMemoryError class, not its
     * subclasses, and a null t gives false.
     */
    public static boolean isOutOfMemory(Throwable t) {
        while (t != null) {
            if (t.getClass().equals(OutOfMemoryError.class)) {
                return true;
            }

            t = t.getCause();
        }

        return false;
    }


    public static List<File> listOomDumps() {
        List<File> result = new LinkedList<File>();

        File cacheDir = RecordStorage.getRecordCacheDir();
        // listFiles yields null if the directory can't be read, so the result is then empty.
        File[] files = cacheDir.listFiles();

        if (files != null) {
            for (File file : files) {
                if (file.getName().startsWith("omega_oom_")) {
                    result.add(file);
                }
            }
        }

        return result;
    }


    public static void handleOutOfMemory(Thread thread, Throwable t, CrashRecord record) {
        if (!isOutOfMemory(t)) {
            return;
        }

        // For record id 7 and seq 3, the dump is oom_7.hprof, then oom_7.hprof.zip, then
        // omega_oom_<millis>_7_3.
        File dumpFile = new File(RecordStorage.getRecordCacheDir(), "oom_" + record.getRecordId() + ".hprof");

        String dumpPath = dumpFile.getAbsolutePath();
        String dumpPathZip = dumpPath + ".zip";

        try {
            long ts1 = System.nanoTime();
            Debug.dumpHprofData(dumpPath);

            long ts2 = System.nanoTime();

            // compress dump file
            long ts3 = System.nanoTime();
            ZipUtil.zip(new String[]{dumpPath}, dumpPathZip);

            long ts4 = System.nanoTime();
            File dumpFile2 = new File(RecordStorage.getRecordCacheDir(), "omega_oom_" + System.currentTimeMillis() + "_" + record.getRecordId() + "_" + record.getSeq());
            File dumpIoFile = new File(dumpPathZip);
            dumpIoFile.renameTo(dumpFile2);
        } catch (Throwable tt) {
            OLog.w("handle oom fail!");
        } finally {
            // Deletes the raw hprof whether or not zipping succeeded, so only the compressed copy
            // remains.
            if (dumpFile.exists()) {
                dumpFile.delete();
            }
        }
    }
}
