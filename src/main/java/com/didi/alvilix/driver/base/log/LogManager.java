/*
 * Collects device diagnostics and sends log files to a server. buildTrackEvent fills an Omega
 * event with device, app, setting and signature attributes. reportLogs writes those attributes
 * into a report file and gathers PLog files matching a module and day, plus day-matching files
 * from the app log directory. It zips them in the cache directory, uploads the zip through
 * HttpManager and reports the outcome to a LogUploadListener. findLogFiles and getAppSignature
 * serve these two paths, and Settings holds the storage keys the event reads.
 */
package com.didi.alvilix.driver.base.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;

import com.didi.alvilix.driver.base.APPConstants;
import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.module.http.HttpManager;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didichuxing.kop.utils.CipherUtils;
import com.didi.alvilix.driver.base.utils.FileUtil;
import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.module.Storage;
import com.didi.ph.foundation.log.Compress;
import com.didi.ph.foundation.log.PLog;
import com.didichuxing.kop.ErrorBean;
import com.didichuxing.kop.listener.IHttpListener;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * <p/>
 * plog日志管理类
 */

public class LogManager {
    public static final String TAG = "LogManager";

    public static final String CONFIG_KEY = "KEY_CONFIG";
    /**
     * The event name used by buildTrackEvent. It is a mutable static, so changing it renames every
     * later event.
     */
    public static String trackEventName = "dest_d_x_track_device_sw";

    /**
     * Returns the plain files directly in the log directory whose names contain name; reportLogs
     * passes the eight-digit day string. It returns null when the directory is missing or cannot
     * be listed, and an empty list when nothing matches, so callers must handle both.
     */
    public static List<File> findLogFiles(String name) {
        File file = new File(FileUtil.getLogDirPath());
        if (file.exists() && file.isDirectory() && file.listFiles() != null) {
            List<File> fileList = new ArrayList<>();
            for (File f : file.listFiles()) {
                if (f.isFile() && f.getName().contains(name)) {
                    fileList.add(f);
                }
            }
            return fileList;
        }
        return null;
    }

    /**
     * Reads everything on the calling thread, including Hummer Storage through context, and logs
     * how long collection took. reportLogs reuses the returned attributes for its report, so any
     * attribute added here also appears there.
     */
    public static Event buildTrackEvent(HummerContext context) {

        /**
         * 记录开始时间，用于统计耗时
         */
        long start = System.currentTimeMillis();

        Event event = Omega.newEvent(trackEventName);
        /**
         * 收集是否具有root权限
         */
        event.putAttr("root", WsgSecInfo.Q(BaseApplication.getApplication()));
        /**
         * 收集版本名
         */
        event.putAttr("versionName", LogicProxy.getVersionName());
        /**
         * 收集版本号
         */
        event.putAttr("versionCode", LogicProxy.getVersionCode());
        /**
         * 收集设备型号
         */
        event.putAttr("model", WsgSecInfo.d0(BaseApplication.getApplication()));
        /**
         * 收集设备操作系统版本
         */
        event.putAttr("osVersion", WsgSecInfo.l0(context));

        event.putAttr("osSdk", APPConstants.sdkVersion);
        event.putAttr("manufacturer", APPConstants.manufacturer);
        event.putAttr("appInstallTime", PrefGlobal.getLong("FIRST_INIT_TIME", 0l));
        event.putAttr("cityId", LogicProxy.getCityId());

        /**
         * 收集是否开启后台流量限制
         */
        ConnectivityManager connectivityManager = (ConnectivityManager) BaseApplication.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getRestrictBackgroundStatus exists only from API 24 (N), so on older devices the
        // attribute is left out.
        if (connectivityManager != null && APPConstants.sdkVersion >= Build.VERSION_CODES.N) {
            event.putAttr("RestrictBackgroundStatus", connectivityManager.getRestrictBackgroundStatus());
        }

        // Each setting becomes the string true when the stored value prints as empty or parses to
        // exactly 1. For example, 1 or 1.0 give true and 0 gives false. The two settings below
        // follow the same rule.
        Object orderTtsOpen = Storage.get(context, Settings.ORDER_TTS_OPEN);
        /** 是否开启订单播报 */
        event.putAttr("SettingOrderTTS", Boolean.toString(TextUtils.isEmpty(String.valueOf(orderTtsOpen)) || Float.parseFloat(String.valueOf(orderTtsOpen)) == 1f));
        Object volumeKeyAcceptOrder = Storage.get(context, Settings.VOLUME_KEY_ACCEPT_ORDER);
        /** 是否开启按音量键接单 */
        event.putAttr("SettingVolumeKeyAcceptOrder", Boolean.toString(TextUtils.isEmpty(String.valueOf(volumeKeyAcceptOrder)) || Float.parseFloat(String.valueOf(volumeKeyAcceptOrder)) == 1f));
        Object naviTtsOpen = Storage.get(context, Settings.NAVI_TTS_OPEN);
        /** 是否开启导航播报 */
        event.putAttr("SettingNaviTTSOpen", Boolean.toString(TextUtils.isEmpty(String.valueOf(naviTtsOpen)) || Float.parseFloat(String.valueOf(naviTtsOpen)) == 1f));

        /**
         * 收集音量信息
         */
        AudioManager audioMgr = (AudioManager) BaseApplication.getApplication().getSystemService(Context.AUDIO_SERVICE);
        if (audioMgr != null) {
            // Stores music-stream volume as a fraction of its maximum; for example, level 6 of 15
            // gives 0.4. Multiplying by 1.0d first avoids integer division, which would give 0.
            event.putAttr("EnvVolume", audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC) * 1.0d / audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        }
        /**
         * 检测应用签名是否正常
         */
        String signature = CipherUtils.md5(getAppSignature());
        event.putAttr("sign", signature);
        // invalidSign is true whenever the MD5 of the signature bytes differs from the fixed
        // digest string.
        event.putAttr("invalidSign", Boolean.toString(!"f155ebb7dc5439976992b565d69e2113".equals(signature)));

        DJLog.logData(TAG, "Track device cost " + (System.currentTimeMillis() - start) + "ms.");
        DJLog.logData("TrackDevice", event.toString());
        return event;
    }

    /**
     * Storage keys for driver settings. buildTrackEvent reads only ORDER_TTS_OPEN,
     * VOLUME_KEY_ACCEPT_ORDER and NAVI_TTS_OPEN from this list.
     */
    public interface Settings {

        public final static String KEEP_SCREEN_ON_IN_SERVICE = "_DJSettingsKeepScreenOnInService";
        public final static String NEW_ORDER_FLASH = "_DJSettingsNewOrderFlash";
        public final static String VOLUME_KEY_ACCEPT_ORDER = "_DJSettingsVolumeKeyAcceptOrder";
        public final static String NEW_ORDER_SOUND_PLAY = "_DJSettingsNewOrderSoundPlay";
        public final static String DRIVING_AUTO_NAVIGATION = "_DJSettingsDrivingAutoNavigation";
        public final static String NAVI_TTS_OPEN = "_DJSettingsNaviTtsOpen";
        public final static String ORDER_TTS_OPEN = "_DJSettingsOrderTtsOpen";
        public final static String NAVI_TRAFFIC_ENABLE = "_DJSettingsNaviTrafficEnable";
        public final static String KEEP_CAR_FORWARD = "_DJSettingsKeepCarForward";
        public final static String NAVI_TYPE_WALK_ENABLE = "_DJSettingsNaviTypeWalkEnable";

    }

    /**
     * Returns the raw bytes of the first signature the package manager reports for this app. It
     * returns null if the lookup or the indexing throws, for example when the array is empty.
     */
    public static byte[] getAppSignature() {
        byte[] signatureBytes = null;
        try {
            Signature signatures[] = BaseApplication.getApplication().getPackageManager().getPackageInfo(BaseApplication.getApplication().getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            signatureBytes = signatures[0].toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signatureBytes;
    }

    @SuppressLint("StaticFieldLeak")
    public static void reportLogs(HummerContext context, String model_name, Date date, String url, final LogUploadListener logUploadListener) {
        List<File> logFiles = new ArrayList<>();

        List<File> plogFileList = PLog.g();

        // The day string has the form yyyyMMdd with no separators. The same text is used in the
        // PLog name match and in findLogFiles.
        String dateStr = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(date);
        DJLog.logData(TAG, "find logs which created at " + dateStr);

        File report = new File(BaseApplication.getApplication().getCacheDir(), "report_" + System.currentTimeMillis() + ".txt");
        try (FileWriter writer = new FileWriter(report)) {
            // If any append throws, the report may be partial. It is
            // still attached if the file exists.
            writer.append("APP_VERSION:" + LogicProxy.getVersionName() + "_" + LogicProxy.getVersionCode());
            writer.append("\nVERSION_NAME:" + LogicProxy.getVersionName());
            writer.append("\nMANUFACTURER:" + APPConstants.manufacturer);
            writer.append("\nMODEL:" + APPConstants.model);
            writer.append("\nDEVICE:" + APPConstants.device);
            writer.append("\nVERSION:" + Build.VERSION.RELEASE);
            writer.append("\nTIME:" + System.currentTimeMillis());
            writer.append("\nEXT_PATH:" + FileUtil.getExternalPath());
            writer.append("\nEXT_FREE_SPACE:" + FileUtil.getExternalFreeSpace() + "MB");
            // Free space is given in whole megabytes by integer division; for example, 5,767,168
            // bytes gives 5MB.
            writer.append("\nIN_FREE_SPACE:" + BaseApplication.getApplication().getCacheDir().getFreeSpace() / 1024 / 1024 + "MB");
            // Builds a fresh track event only to reuse its attribute map, so the report carries
            // the same fields as the tracked event.
            Map<String, Object> deviceInfo = buildTrackEvent(context).getAttrs();
            for (String key : deviceInfo.keySet()) {
                writer.append("\n").append(key).append(":").append(deviceInfo.get(key).toString());
            }
            writer.append("\n\n\nLog files:");


            // The listed paths are every file PLog.g returned, before the name filter below picks
            // which ones are zipped.
            if (plogFileList == null || plogFileList.isEmpty()) {
                writer.append("\n no log find.");
            } else {
                for (File file : plogFileList) {
                    writer.append("\n ");
                    writer.append(file.getAbsolutePath());
                }
            }
            writer.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (plogFileList != null && !plogFileList.isEmpty()) {
            for (File file : plogFileList) {
                // A file is kept only when its name contains model_name, an underscore and the day
                // string. For example, module core matches names containing core_ followed by the
                // eight digits.
                if (file.getName().contains(model_name + "_" + dateStr)) {
                    logFiles.add(file);
                }
            }
        }

        if (logFiles.isEmpty()) {
            DJLog.logData(TAG, "no log was created at " + dateStr);
        }

        // The report is added even when no PLog file matched, so a zip is still attempted with
        // device data alone.
        if (report.exists()) {
            logFiles.add(report);
        }
        // Adds files from the app log directory whose names contain the day string, with no module
        // filter.
        List<File> result = findLogFiles(dateStr);
        if (result != null && result.size() > 0) {
            logFiles.addAll(result);
        }
        PLog.i(true);
        PLog.h(model_name, true);
        File upToServerFile = null;
        if (!logFiles.isEmpty()) {
            String saveFile = BaseApplication.getApplication().getCacheDir().getAbsolutePath() + File.separator + "log_compress_at_" + System.currentTimeMillis() + ".zip";
            // upToServerFile is set only when compress reports success. On failure it stays null,
            // and the final else branch reports onFail.
            if (new Compress(logFiles.toArray(new File[logFiles.size()]), saveFile).compress()) {
                upToServerFile = new File(saveFile);
                DJLog.logData(TAG, "compress success, file: " + saveFile + " size: " + upToServerFile.length());
            }
            // The report is removed once the zip attempt is done, whether or not it succeeded.
            report.delete();
        }
        if (upToServerFile != null && upToServerFile.isFile() && upToServerFile.exists()) {
            final File uploadFile = upToServerFile;
            // Both callbacks delete the zip before notifying the listener, so the cache file does
            // not outlive the attempt.
            HttpManager.getInstance().upload(url, upToServerFile, new IHttpListener<byte[]>() {
                @Override
                public void onHttpSuccess(byte[] s) {
                    DJLog.logData(TAG, "upload log file success.");
                    uploadFile.delete();
                    if (logUploadListener != null) {
                        logUploadListener.onSuccess();
                    }
                }

                @Override
                public void onHttpFailure(ErrorBean errorBean) {
                    DJLog.logError(TAG, "upload log file failed.");
                    uploadFile.delete();
                    if (logUploadListener != null) {
                        logUploadListener.onFail();
                    }
                }
            });
        } else {
            // Reached when nothing was compressed or the zip is missing, so the listener still
            // hears a failure, synchronously.
            if (logUploadListener != null) {
                logUploadListener.onFail();
            }
        }
    }

    public interface LogUploadListener {
        void onSuccess();

        void onFail();
    }
}
