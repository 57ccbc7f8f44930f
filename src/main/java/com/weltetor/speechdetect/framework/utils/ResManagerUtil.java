/*
 * Picks the directory of speech resources to load and keeps it current in the background.
 * getResPackPath returns the recorded downloaded directory if it can be used, and otherwise copies
 * the bundled assets and returns that copy. In both cases it then runs startDownload and deletes
 * the superseded directory on the AsyncTask pool. startDownload downloads a package only when
 * isUpdateAvailable sees a higher configured version. unzipAndSave then extracts the package and
 * rotates the path and version records kept under prefsFileName.
 */
package com.weltetor.speechdetect.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.didi.hawaii.utils.ZipUtil;
import com.weltetor.didispeech.framework.utils.FileUtils;
import com.weltetor.speech.SpeechDownload;
import com.weltetor.speech.download.CallBack;
import com.weltetor.speech.download.DownloadError;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ResManagerUtil {
    // SP存储最新资源名key
    public final static String newFileNameKey = "detect_new_file_name";
    // SP存储上个次的资源名key
    public final static String oldFileNameKey = "detect_old_file_name";
    // SP存储最新资源版本key
    public final static String resVersionKey = "detect_res_version";
    // SP文件名key
    public final static String prefsFileName = "detect_file_sp";

    /**
     * 获取ASR资源包路径
     */
    public static String getResPackPath(final Context context) {
        final SharedPreferences sp = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        String newFileName = sp.getString(newFileNameKey, "");
        // All three conditions must hold. If the toggle is off, nothing is recorded, or the
        // recorded directory is gone from disk, the bundled copy is used.
        boolean useDownloadRes = SpeechApolloUtil.isToggleOn(SpeechApolloUtil.resDownloadToggleKey)
                && !TextUtils.isEmpty(newFileName) && (new File(newFileName)).exists();
        String resPath;
        if (useDownloadRes) {
            resPath = newFileName;
        } else {
            // 无法使用下载的资源，使用包内asset下资源
            resPath = FileUtils.copyAssetsDir(context, "res_pack");
            // Records the asset copy as current with version 0 and moves the previous current path
            // to the old key, so the task below deletes it. Version 0 also means any positive
            // configured version counts as an update.
            saveResRecord(sp, resPath, sp.getString(newFileNameKey, ""), 0);
        }
        // 开启子线程
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // 检查资源文件更新
                ResManagerUtil.startDownload(context);
                // 删除旧资源
                String oldFileName = sp.getString(oldFileNameKey, "");
                if (!TextUtils.isEmpty(oldFileName)) {
                    FileUtils.deleteFile(new File(oldFileName));
                }
            }
        });

        return resPath;
    }

    /**
     * Rotates the records: versionPath becomes current, originRes becomes the path to delete
     * later, and version is stored. Equal paths return early, so a repeated call never marks the
     * directory in use for deletion. Each put goes through its own editor, so the three writes are
     * separate asynchronous commits.
     */
    public static void saveResRecord(SharedPreferences sp, String versionPath, String originRes, int version) {
        if (versionPath.equals(originRes)) {
            return;
        }
        sp.edit().putString(newFileNameKey, versionPath).apply();
        sp.edit().putString(oldFileNameKey, originRes).apply();
        sp.edit().putInt(resVersionKey, version).apply();
    }

    private static void unzipAndSave(Context context, String zippedFilePath, int version) {
        // Each version gets its own extraction directory (version 3 goes to res_pack_3), so a new
        // package does not overwrite the one in use.
        String resFilePath = FileUtils.getDirPath(context, "res_pack_" + version);
        boolean couldAccessAssetsFileDirectly = ZipUtil.unzipFile(zippedFilePath, resFilePath);

        // On failure the records stay unchanged. The stored version therefore stays lower, and the
        // next isUpdateAvailable call reports an update again.
        if (couldAccessAssetsFileDirectly) {
            SharedPreferences sp = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
            // The archive's inner res_pack folder becomes the current resource. The previous
            // current path becomes the old one, which a later getResPackPath task deletes.
            saveResRecord(sp, resFilePath + File.separator + "res_pack", sp.getString(newFileNameKey, ""), version);
            // 删除文件
            (new File(zippedFilePath)).delete();

            // 成功埋点
            SpeechOmegaUtil.getInstance().trackUpdateSuccess(version);
        } else {
            // 失败埋点
            SpeechOmegaUtil.getInstance().trackUpdateFailed(DownloadError.COMPRESS_ERROR.c(), version);
        }
    }

    /**
     * 有更新时按apollo下发的配置下载资源包
     *
     * @return 始终为 false
     */
    public static boolean startDownload(final Context context) {
        // Reads the same config a second time to get the download details, so the version used
        // below matches the one that was checked.
        if (isUpdateAvailable(context)) {
            // 资源更新，开始下载
            String configJson = SpeechApolloUtil.getConfig(
                    SpeechApolloUtil.resDownloadToggleKey,
                    SpeechApolloUtil.resConfigKey,
                    ""
            );
            // download_url, md5 and file_size are required. If any is missing, a JSONException is
            // thrown and only printed, and no download starts.
            try {
                JSONObject jsonObject = new JSONObject(configJson);
                String downloadUrl = jsonObject.getString("download_url");
                String md5 = jsonObject.getString("md5");
                String fileSize = jsonObject.getString("file_size");
                final int version = jsonObject.optInt("version", 0);
                // The download target is named after the version, for example res_5 under the
                // speech directory.
                String assignPath = new File(FileUtils.getSpeechDir(), "res_" + version).getAbsolutePath();

                SpeechDownload speechDownload = new SpeechDownload(context);
                speechDownload.i(downloadUrl, md5, assignPath, fileSize, new CallBack() {
                    @Override
                    public void onSuccess(String s, String url) {
                        SpeechLogger.i("onSuccess===filePathName==" + s + "===" + url);
                        // 解压并写进SP
                        handleDownloadedFile(context, s, version);
                    }

                    @Override
                    public void a(long progress, long maxProgress) {
                    }

                    @Override
                    public void b(Exception e, DownloadError errType) {
                        // 失败埋点
                        SpeechOmegaUtil.getInstance().trackUpdateFailed(errType.c(), version);
                        SpeechLogger.e("onFailure===" + e.getMessage());
                    }
                });
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 检查是否要更新资源文件，比较本地存储的版本和apollo下发的资源版本
     */
    public static boolean isUpdateAvailable(Context context) {
        // Returns true only when the toggle is on and the configured version is strictly greater
        // than the stored one. With stored 2, configured 3 gives true and configured 2 gives
        // false. Unparsable JSON or a missing or non-numeric version leaves the result false.
        boolean isAvailable = false;

        boolean useDownloadRes = SpeechApolloUtil.isToggleOn(SpeechApolloUtil.resDownloadToggleKey);
        if (useDownloadRes) {
            // 本地存储的版本
            SharedPreferences sp = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
            // Defaults to 0 when nothing is stored yet, so on first run any positive configured
            // version is newer.
            int localVersion = sp.getInt(resVersionKey, 0);
            // apollo下发的配置信息
            String resJson = SpeechApolloUtil.getConfig(
                    SpeechApolloUtil.resDownloadToggleKey,
                    SpeechApolloUtil.resConfigKey, ""
            );
            // 获取到apollo下发的最新资源文件版本号
            try {
                JSONObject jsonObject = new JSONObject(resJson);
                int lastVersion = jsonObject.getInt("version");

                isAvailable = lastVersion > localVersion;
            } catch (JSONException je) {
                // 不更新任何操作
            }
        }
        return isAvailable;
    }

    /**
     * Called from the download callback, and it only forwards to unzipAndSave.
     */
    public static void handleDownloadedFile(Context context, String s, int version) {
        unzipAndSave(context, s, version);
    }
}
