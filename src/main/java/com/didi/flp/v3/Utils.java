/*
 * Schedules GNSS ephemeris downloads, hands the resulting file path to native code, and reports
 * VDR error-code counts. checkNavDownloadSchedule uses two experiment switches and two static
 * timestamps to decide whether to call downloadNavEphemeris. That method builds a name through
 * JniUtils, then works on the down-eph dispatcher. There it reuses a cached file, or downloads and
 * gunzips a new one, falling back to higher hoursInterval values when retry is on. A usable file's
 * path is posted to the VDR dispatcher for JniUtils.setEphFilePath. reportVdrErrorCode throttles
 * by GPS time and sends counters from VdrErrorCodeOmegaUtils.
 */
package com.didi.flp.v3;

import android.content.Context;
import android.text.TextUtils;

import com.didi.flp.Const;
import com.didi.flp.utils.ApolloProxy;
import com.didi.flp.utils.NetUtils;
import com.didi.flp.utils.StringUtils;
import com.didi.flp.v2.omega.VdrErrorCodeOmegaUtils;
import com.didi.flp.v3.jni.JniUtils;
import com.didi.vdr.Config;
import com.didi.vdr.VDRApolloProxy;
import com.didichuxing.bigdata.dp.locsdk.common.DLocation;
import com.didichuxing.bigdata.dp.locsdk.common.cache.DAppContextCache;
import com.didichuxing.bigdata.dp.locsdk.common.log.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.common.utils.GzipUtils;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Objects;

public class Utils {

    /**
     * lastFailureTimeMs is set by downloadFile on a non-200 response and cleared to 0 on a 200.
     * lastCheckTimeMs marks the last scheduled attempt or successful download. Both are written
     * from the down-eph dispatcher thread as well as the scheduling thread.
     */
    public static volatile long lastFailureTimeMs = 0;
    public static volatile long lastCheckTimeMs = 0;
    /**
     * Written on the VDR dispatcher thread by postEphFilePath.
     */
    public static String ephFilePath = "";
    /**
     * 尝试下载星历文件
     */
    public static void checkNavDownloadSchedule() {
        final ApolloProxy.GNSSCalculationApolloExperiment gnssCalculationApolloExperiment = ApolloProxy.getInstance().getGnssCalculationExperiment();
        if (!gnssCalculationApolloExperiment.isOpen) {
            return;
        }
        if (!gnssCalculationApolloExperiment.isOpenGnss) {
            return;
        }

        long currentTimeMillis = System.currentTimeMillis();
        int currentMin = Calendar.getInstance().get(Calendar.MINUTE);
        // The failure branch runs only when a failure is recorded and is older than
        // failTimeInterval. A recent failure falls to the else branch, which can still download
        // once successTimeInterval has passed since the last check.
        if (lastFailureTimeMs > 0 && currentTimeMillis - lastFailureTimeMs > gnssCalculationApolloExperiment.failTimeInterval) {
            // In minutes 0 to 30 the request uses hoursInterval 1 with no retry. Later in the hour
            // it starts at 0 with retry. For example, at minute 45 it tries 0, then 1, then 2 on
            // failure.
            if (currentMin <= 30) {
                downloadNavEphemeris(1, false);
            } else {
                downloadNavEphemeris(0, true);
            }
            // Set when the download is scheduled, before the async result. A later 200 response
            // clears it back to 0.
            lastFailureTimeMs = currentTimeMillis;
        } else {
            if (currentTimeMillis - lastCheckTimeMs > gnssCalculationApolloExperiment.successTimeInterval) {
                if (currentMin <= 30) {
                    downloadNavEphemeris(1, false);
                } else {
                    downloadNavEphemeris(0, true);
                }
                // Stamped at scheduling time, so a failed attempt still waits a full
                // successTimeInterval. A successful download stamps it again with thisCheckTimeMs.
                lastCheckTimeMs = currentTimeMillis;
            }
        }
    }

    public static void downloadNavEphemeris(final int hoursInterval, final boolean needReTry) {
        // Ends the retry chain, so at most three attempts run: 0, 1 and 2.
        if (hoursInterval > 2) {
            return;
        }
        long timeMillis = System.currentTimeMillis();
        // The same timeMillis feeds the name lookup and thisCheckTimeMs, so a success records the
        // time the request was built.
        final String downloadName = JniUtils.INSTANCE.getNavName(timeMillis, hoursInterval);

        // An empty name is only logged; nothing is posted.
        if (!TextUtils.isEmpty(downloadName)) {
            final String downloadPath = Config.gnssDataUrl + downloadName;
            final long thisCheckTimeMs = timeMillis;
            // All file work runs on the down-eph dispatcher. A retry calls downloadNavEphemeris
            // again, which posts a new runnable instead of downloading inline.
            VDRThreadDispatcherKt.getDownEphDispatcher().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Context iContext = DAppContextCache.INSTANCE.getContext();
                        if (iContext == null) {
                            LogHelper.INSTANCE.log("downToFile fail context == null" + downloadName);
                            return;
                        }
                        File filesDir = iContext.getFilesDir();
                        // replaceAll takes a regular expression. It strips ".gz" so the cache file
                        // is named after the decompressed content, for example "x.gz" becomes "x".
                        String fileName = downloadName.replaceAll(".gz", "");
                        final File fileCache = new File(filesDir, fileName);

                        // An existing file is handed over as is. In that case lastCheckTimeMs is
                        // not updated and old files are not deleted.
                        if (fileCache.exists()) {
                            updateEphFile(fileCache);
                            return;
                        }
                        boolean isDownSuc = downloadFile(downloadPath, fileCache);
                        // Failures without needReTry, and the last step of a retry chain, are only
                        // logged.
                        if (!isDownSuc) {
                            if (needReTry) {
                                downloadNavEphemeris(hoursInterval + 1, true);
                            }
                        } else {
                            updateEphFile(fileCache);
                            setLastCheckTimeMs(thisCheckTimeMs);
                            // Runs after the path update, so every other brdc file except the
                            // current one is removed.
                            deleteOldNavFiles(filesDir, fileName);
                        }
                        LogHelper.INSTANCE.log("downloadNavEphemerisFile downloadName=" + downloadName + " isDownSuc=" + isDownSuc);
                    } catch (IOException e) {
                        LogHelper.INSTANCE.logException(new Throwable(downloadName, e));
                    }
                }
            });
        } else {
            LogHelper.INSTANCE.log("downloadNavEphemerisFile downloadName=" + downloadName);
        }
    }

    public static long setLastCheckTimeMs(long thisCheckTimeMs) {
        lastCheckTimeMs = thisCheckTimeMs;
        return thisCheckTimeMs;
    }

    /**
     * Returns true only when the status is 200 and the body is decompressed into fileCache. Any
     * 200 clears lastFailureTimeMs, even if saving fails, so a failed save is retried on the
     * success interval rather than the failure one. Other status codes record the current time as
     * the failure time.
     */
    public static boolean downloadFile(String downloadPath, File fileCache) throws IOException {
        boolean success = false;
        NetUtils.HttpResponse httpResponse = NetUtils.request(downloadPath);

        // 发送下载请求
        if (httpResponse.statusCode == HttpURLConnection.HTTP_OK) {
            // 保存数据到本地文件
            boolean flag = saveStreamToFile(fileCache, httpResponse.body);
            if (flag) {
                success = true;
                lastFailureTimeMs = 0;
            } else {
                LogHelper.INSTANCE.log("saveToCache fail=" + fileCache.getAbsolutePath());
                lastFailureTimeMs = 0;
            }
        } else {
            LogHelper.INSTANCE.log("downToFile fail response.httpRespCode=" + httpResponse.statusCode);
            lastFailureTimeMs = System.currentTimeMillis();
        }

        return success;
    }

    public static boolean saveStreamToFile(File fileCache, InputStream body) {
        // False when either argument is null or when GzipUtils.decompressToFile returns null.
        return fileCache != null && body != null && GzipUtils.decompressToFile(body, fileCache) != null;
    }

    /**
     * Deletes files in filesDir whose names start with "brdc", except fileName, and logs each
     * delete that fails. If listFiles returns null, requireNonNull throws a NullPointerException,
     * which the IOException catch in the download runnable does not handle.
     */
    public static void deleteOldNavFiles(File filesDir, String fileName) {
        File[] files = filesDir.listFiles();
        Objects.requireNonNull(files);
        for (File file : files) {
            if (file.getName().startsWith("brdc")) {
                if (!file.getName().equals(fileName)) {
                    boolean isDelSuccess = file.delete();
                    if (!isDelSuccess) {
                        LogHelper.INSTANCE.log("isDelSuccess=" + isDelSuccess + " fileName:" + file.getName());
                    }

                }
            }
        }
    }

    /**
     * The path field and the native setter are updated together on the VDR dispatcher thread, in
     * posting order.
     */
    public static void postEphFilePath(final File cacheFile) {
        VDRThreadDispatcherKt.getVdrDispatcher().post(new Runnable() {
            @Override
            public void run() {
                ephFilePath = cacheFile.getAbsolutePath();
                JniUtils.INSTANCE.setEphFilePath(ephFilePath);
            }
        });
    }

    public static void updateEphFile(File navFile) {
        postEphFilePath(navFile);
    }

    /**
     * Throttled by the location's GPS time, not by wall-clock time. With lastReportTimeMs at 0,
     * the first location at 900,000 ms or later opens a window. If every counter is zero, nothing
     * changes, so each later call checks again. If uploads are disabled, the counters are still
     * reset and the timer advances, so those counts are dropped.
     */
    public static void reportVdrErrorCode(DLocation location, String orderId, int driverState) {
        final long gpsTime = location.getTime();
        if (gpsTime - VdrErrorCodeOmegaUtils.lastReportTimeMs >= VdrErrorCodeOmegaUtils.REPORT_INTERVAL_MS) {
            // 上传
            if (VdrErrorCodeOmegaUtils.hasErrorCount()) {

                if (VDRApolloProxy.isOmegaUploadEnabled()) {
                    HashMap<String, Object> param = new HashMap<>();
                    // Indices 0 to 3 map to the four names in the same order as the counter slots.
                    param.put("normal", VdrErrorCodeOmegaUtils.errorCounts[0]);
                    param.put("imu_time_big_jump", VdrErrorCodeOmegaUtils.errorCounts[1]);
                    param.put("imu_not_fixed", VdrErrorCodeOmegaUtils.errorCounts[2]);
                    param.put("filter_check_failed", VdrErrorCodeOmegaUtils.errorCounts[3]);
                    param.put("device_model", WsgSecInfo.c0());
                    param.put("order_id", orderId);
                    param.put("driver_state", driverState);
                    param.put("is_back_ground", WsgSecInfo.J());

                    Omega.trackEvent(
                            Const.ERROR_CODE_BT_KEY,
                            param
                    );
                }
                //更新改变量
                VdrErrorCodeOmegaUtils.lastReportTimeMs = gpsTime;
                // Counters reset only after a window that had at least one count, whether or not
                // the event was sent.
                VdrErrorCodeOmegaUtils.resetErrorCounts();
            } else {
                // Logged on every call past the interval while all counters are zero.
                StringUtils.logInfo("vdrErrorCode omega is invalid:" + gpsTime);
            }
        }
    }
}
