package com.sdk.address.util;

import com.sdk.poibase.L;
import com.sdk.poibase.model.recsug.RpcRecSug;

/**
 * Log lines of the address screens. They go through the POI library's log (L), so they reach the
 * shared logger only while its remote switch is on.
 */
public final class LogUtils {

    private LogUtils() {
    }

    /** Logs msg under tag at INFO; msg is logged as it is, never read as a format. */
    public static void log(String tag, String msg) {
        L.info(tag, "%s", msg);
    }

    /** Logs msg under tag at DEBUG, which only a verbose L prints. */
    public static void m(String tag, String msg) {
        L.debug(tag, "%s", msg);
    }

    /** Logs String.format(format, args) under tag at INFO. */
    public static void logFormat(String tag, String format, Object... args) {
        L.info(tag, format, args);
    }

    /**
     * Logs what a recommendation or suggestion answer (type, e.g. "suggest" or "recommend")
     * brought: its search id and how many POIs each list holds.
     */
    public static void logRecSug(RpcRecSug recSug, String type) {
        if (recSug == null) {
            L.info("RecSug", "%s: no result", type);
            return;
        }
        L.info("RecSug", "%s: search_id=%s errno=%d result=%d rec_poi_list=%d", type, recSug.search_id,
                recSug.errno, size(recSug.result), size(recSug.rec_poi_list));
    }

    private static int size(java.util.List<?> list) {
        return list == null ? 0 : list.size();
    }
}
