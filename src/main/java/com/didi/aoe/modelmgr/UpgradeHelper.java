/*
 * Checks a remote endpoint for a newer model package, downloads it, verifies its MD5 against the
 * returned sign, unpacks it into the app files directory and loads it, reporting the outcome
 * through an AoeClient.ReadyListener. checkUpgrade sends the version request and, when an update
 * is needed, passes the package to addTask. addTask queues a DownloadRequest in downloadQueue and
 * makes sure a single worker thread is running to take queued downloads one after another. Each
 * download's onComplete callback verifies, unzips, calls loadModel, deletes the zip and then
 * removes its request from the queue. checkUpgrade and addTask share urlRequestCounts through
 * checkFlowLimit, which caps how often one URL is requested.
 */
package com.didi.aoe.modelmgr;

import android.content.Context;
import android.text.TextUtils;

import com.torlaren.downup.downloads.DownloadRequest;
import com.torlaren.downup.trans.TransRequest;
import com.didi.aoe.core.AoeClient;
import com.didi.aoe.model.ModelOption;
import com.didi.aoe.utils.AoeHttpManager;
import com.didi.aoe.utils.FileUtil;
import com.didi.aoe.utils.MD5Util;
import com.didi.aoe.utils.ZipUtil;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.HttpRpc;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 执行模型升级请求，下载模型文件，解压并同步加载模型
 */
public class UpgradeHelper {

    /**
     * Shared instance returned by getInstance. The queue, worker thread and per-URL counters
     * belong to each instance, so the duplicate check and the flow limit only span calls made on
     * the same instance.
     */
    public static UpgradeHelper INSTANCE = new UpgradeHelper();
    /**
     * addTask writes to this queue on the caller's thread, while the worker thread and the
     * download callbacks read and trim it, hence a concurrent queue. A request stays at the head
     * while it downloads.
     */
    public Queue<DownloadRequest> downloadQueue = new ConcurrentLinkedQueue<DownloadRequest>();
    /**
     * At most one live worker: addTask replaces it only when it is null or has finished.
     */
    public Thread downloadThread;
    public final Logger logger = LoggerFactory.getLogger("UpgradeHelper");

    /**
     * 同URL请求流控控制
     */
    public static final int MAX_REQUESTS_PER_URL = 3;
    /**
     * Per-URL call counter read and written by the synchronized checkFlowLimit. Within this class
     * entries are only ever incremented.
     */
    public HashMap<String, Integer> urlRequestCounts = new HashMap<>();

    public static UpgradeHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 下载模型并加载
     *
     * @param context
     * @param url                下载模型文件的url
     * @param modelDir           模型所在目录
     * @param version            模型的版本
     * @param sign               整包签名
     * @param readyListener      是否模型加载成功的回调接口
     */
    synchronized public void addTask(final Context context
            , final String url
            , final String modelDir
            , final String version
            , final String sign
            , final AoeClient.ReadyListener readyListener) {
        final String zipPath = buildZipPath(context, modelDir, version);
        final String filesDir = FileUtil.getFilesDirPath(context);
        // The rejection order matters. A duplicate URL is caught before checkFlowLimit, so a
        // request that is already queued does not use one of the MAX_REQUESTS_PER_URL slots. Once
        // checkFlowLimit runs, the call counts even if a path check then fails. Both derived paths
        // must resolve inside the files directory, so a modelDir or version with ".." segments
        // that climb out is refused.
        if (hasPendingRequest(url) || checkFlowLimit(url)
                || !isInsideDir(filesDir, zipPath)
                || !isInsideDir(filesDir, filesDir + File.separator + buildKey(modelDir, version))) {
            readyListener.onReady(false);
        } else {

            // The request is only configured and queued here; the worker thread starts it.
            final DownloadRequest downloader = new DownloadRequest(context, url);
            downloader.setProgressListener(new TransRequest.ProgressListener() {
                @Override
                public void onProgress(long progress, long max) {

                }

                @Override
                public void onComplete(boolean isSuccess) {
                    // Reporting true needs a completed download, an MD5 equal to sign, and both a
                    // successful unzip and a successful loadModel. Every other path, including an
                    // exception, reports false.
                    try {
                        boolean unpackResult = false;
                        boolean deleteResult;
                        boolean checkValidResult = false;
                        if (isSuccess) {
                            // This is an exact string match, so sign must use the same case and
                            // format that MD5Util.md5File returns.
                            String zipSign = MD5Util.md5File(zipPath);
                            logger.debug("addTask zipSign : " + zipSign + " sign: " + sign);
                            if (zipSign != null && zipSign.equals(sign)) {
                                final String targetDir = buildKey(modelDir, version);
                                unpackResult = ZipUtil.unzip(zipPath, FileUtil.getFilesDirPath(context), targetDir);
                                checkValidResult = loadModel(context, targetDir);
                            }

                            // The zip is deleted after every successful download, whether or not
                            // the signature matched, so only the unpacked directory is left.
                            deleteResult = new File(zipPath).delete();
                            logger.debug("addTask unpackResult:" + unpackResult + " checkValidResult:" + checkValidResult + " deleteResult:" + deleteResult);
                        }

                        if (readyListener != null) {
                            if ( unpackResult && checkValidResult) {
                                readyListener.onReady(true);
                            } else {
                                readyListener.onReady(false);
                            }
                        }

                        // Removing this request lets the worker loop move on to the next one.
                        downloadQueue.remove(downloader);
                    } catch (Exception e) {
                        logger.error("addTask failed:", e);
                        downloadQueue.remove(downloader);
                        readyListener.onReady(false);
                    }
                }

                @Override
                public void onSizeExceeded(long length, TransRequest.AllowLargeFileListener allowLargeFileListener) {
                    readyListener.onReady(false);
                }
            });
            // Downloads land at zipPath, the same file that onComplete later hashes, unpacks and
            // deletes.
            downloader.setFilePath(zipPath);

            downloadQueue.add(downloader);
        }

        // This runs on every addTask call, including rejected ones, so a finished worker is
        // restarted if requests are still queued.
        if (downloadThread == null || (!downloadThread.isAlive())) {
            downloadThread = new Thread() {
                @Override
                public void run() {
                    // Each pass peeks without removing anything. The head is removed by its
                    // onComplete callback or by the delete-failure branch, and the loop exits once
                    // the queue is empty.
                    while (!downloadQueue.isEmpty() ) {
                        try {
                            TransRequest task = (TransRequest) downloadQueue.peek();
                            logger.info("addTask start to download: " + task.uri);
                            File file = new File(task.requestHint);
                            // A leftover file at the request's target is deleted first. If it
                            // exists and cannot be deleted, the request is dropped from the queue
                            // without being downloaded.
                            if (!file.exists() || file.delete()) {
                                task.start();
                                Thread p = task.getTransThread();
                                if (p != null && p.isAlive()) {
                                    // Joining the transfer thread keeps downloads sequential: the
                                    // next request is only peeked after this one finishes.
                                    p.join();
                                }
                            } else {
                                downloadQueue.remove(task);
                            }
                        } catch (Exception e) {
                            logger.error("addTask failed:", e);
                            readyListener.onReady(false);
                        }
                    }
                }
            };

            downloadThread.start();
        }
    }


    /**
     * Compares canonical paths, which resolve ".." and symbolic links. A separator is added to the
     * base so that a sibling with a shared prefix does not match: with base /data/files,
     * /data/files/ocr_1 passes but /data/files2/x fails. The base itself fails too, because it has
     * no trailing separator. An IOException during resolution counts as outside.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns true only when ModelLoader accepts the directory, reads a non-null ModelOption from
     * it and loads it. On success, FileUtil.deleteDirsExcept is called on the files directory with
     * the option's model dir and targetDir. On each failure path, FileUtil.deleteDirs is called
     * with targetDir instead.
     */
    public final boolean loadModel(Context context, String targetDir) {
        boolean loadResult = false;
        if (ModelLoader.getInstance().isModelDirValid(context, targetDir)) {
            ModelOption option = ModelLoader.getInstance().readModelOption(context, targetDir);
            if (option != null && ModelLoader.getInstance().loadModel(context, option, targetDir)) {
                loadResult = true;
                FileUtil.deleteDirsExcept(FileUtil.getFilesDirPath(context),
                        option.getModelDir(), targetDir);
            } else {
                FileUtil.deleteDirs(FileUtil.getFilesDirPath(context), targetDir);
            }
        } else {
            FileUtil.deleteDirs(FileUtil.getFilesDirPath(context), targetDir);
        }

        return loadResult;
    }

    /**
     * Counts every call, allowed or not, and returns true once the count is above
     * MAX_REQUESTS_PER_URL. For one URL the first three calls return false and the fourth and
     * later calls return true.
     */
    synchronized public boolean checkFlowLimit(String url) {
        int count = urlRequestCounts.containsKey(url) ? urlRequestCounts.get(url) : 0;
        count++;
        urlRequestCounts.put(url, count);
        logger.warn("checkFlowProtectionStrategy hit: " + count + " url:" + url);
        return count > MAX_REQUESTS_PER_URL;
    }

    /**
     * When the flow limit is hit, only a model that is installed with isContained() false gets
     * onReady(false); in every other case no callback is made. An empty body, or a response
     * missing sign, upgradeUrl or version, also returns without calling the listener. A parse
     * exception or an HTTP failure reports false.
     */
    public void checkUpgrade(final Context context
            , final ModelOption curModel
            , final AoeClient.ReadyListener readyListener) {

        if (checkFlowLimit(curModel.getVersionCheckUrl())) {
            if ("installed".equals(curModel.getSource()) && !curModel.isContained()) {
                readyListener.onReady(false);
            }
        } else {
            AoeHttpManager httpManager = AoeHttpManager.getInstance(context);
            httpManager.get2(curModel.getVersionCheckUrl(), new HttpRpc.Callback() {
                @Override
                public void onSuccess(HttpRpcResponse response) {
                    try {
                        InputStream inputStream = response.getEntity().getContent();
                        String strResp = new StringDeserializer().deserialize(inputStream);
                        if (TextUtils.isEmpty(strResp)) {
                            logger.debug("strResp is empty");
                            return;
                        }

                        UpgradeResp upgradeResp = new UpgradeResp();
                        logger.debug("strResp:" + strResp);
                        JSONObject rootObj = new JSONObject(strResp);
                        // Each key is found anywhere in the JSON tree, so it may sit at the top
                        // level or inside nested objects.
                        upgradeResp.size = getLongByKey(rootObj, "size");
                        upgradeResp.upgradeUrl = getStringByKey(rootObj, "upgradeUrl");
                        upgradeResp.version = getStringByKey(rootObj, "version");
                        upgradeResp.sign = getStringByKey(rootObj, "sign");
                        if (TextUtils.isEmpty(upgradeResp.sign) || TextUtils.isEmpty(upgradeResp.upgradeUrl) || TextUtils.isEmpty(upgradeResp.version)) {
                            logger.debug("checkUpgrade resp is empty.");
                            return;
                        }
                        // A download starts for an installed model whose isContained() is false,
                        // or when compareVersion ranks the current version below the remote one.
                        logger.debug("oldVersion("+curModel.getVersion()+") vs newVersion("+upgradeResp.version+") ");
                        //新版本大于旧版本时下载
                        if (("installed".equals(curModel.getSource()) && !curModel.isContained())
                                || (curModel.getVersion() != null && upgradeResp.version != null && compareVersion(curModel.getVersion(), upgradeResp.version) < 0)) {
                            logger.debug("url: " + upgradeResp.upgradeUrl);
                            addTask(context,  upgradeResp.upgradeUrl, curModel.getModelDir(), upgradeResp.version, upgradeResp.sign, readyListener);
                        }

                    } catch (Exception e) {
                        logger.error(e.toString());
                        readyListener.onReady(false);
                    }
                }

                @Override
                public void onFailure(HttpRpcRequest httpRpcRequest, IOException e) {
                    logger.error(e.toString());
                    readyListener.onReady(false);
                }
            });
        }
    }

    /**
     * Compares dot-separated versions segment by segment, first by segment length and then
     * lexicographically, so digit-only segments without leading zeros compare numerically. For
     * example, "1.10" vs "1.9" differ in length (2 vs 1) and return 1. If all shared segments
     * match, the segment count decides: "1.2" vs "1.2.1" returns 2 - 3 = -1. Only the sign
     * matters. Any exception, such as from a null argument, is logged and returns 0.
     */
    public int compareVersion(String version1, String version2) {
        int comparisonResult = 0;

        try {
            String[] version1Array = version1.split("\\.");
            String[] version2Array = version2.split("\\.");
            int index = 0;
            int minLen = Math.min(version1Array.length, version2Array.length);
            int diff = 0;

            while (index < minLen
                    && (diff = version1Array[index].length()
                    - version2Array[index].length()) == 0
                    && (diff = version1Array[index].compareTo(version2Array[index])) == 0) {
                index++;
            }
            comparisonResult = (diff != 0) ? diff : version1Array.length - version2Array.length;
        } catch (Exception e){
            logger.error("compareVersion failed:", e);
        }

        return comparisonResult;
    }

    /**
     * Searches nested JSONObjects depth-first in key order and returns the first match; JSON
     * arrays are not searched. A result of 0 means not found, so a nested value of 0 is passed
     * over and the search continues.
     */
    public long getLongByKey(JSONObject rootObj, String key) throws JSONException {
        Iterator<String> iterator = rootObj.keys();
        while (iterator.hasNext()) {
            String childKey = iterator.next();
            if (key.equals(childKey)) {
                return rootObj.getLong(key);
            }
            Object value = rootObj.get(childKey);
            if (value instanceof JSONObject) {
                long result = getLongByKey((JSONObject) value, key);
                if (result != 0) {
                    return result;
                }
            }
        }
        return 0;
    }

    /**
     * Same search as getLongByKey, with null meaning not found.
     */
    public String getStringByKey(JSONObject rootObj, String key) throws JSONException {
        Iterator<String> iterator = rootObj.keys();
        while (iterator.hasNext()) {
            String childKey = iterator.next();
            if (key.equals(childKey)) {
                return rootObj.getString(key);
            }
            Object value = rootObj.get(childKey);
            if (value instanceof JSONObject) {
                String result = getStringByKey((JSONObject) value, key);
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Names the unpack directory: "ocr" and "1.2" give "ocr_1.2". buildZipPath uses the same stem
     * followed by ".zip".
     */
    public final String buildKey(String modelDir, String version) {
        StringBuilder key = new StringBuilder();
        key.append(modelDir);
        key.append("_");
        key.append(version);

        return key.toString();
    }

    /**
     * Scans the whole queue for a request whose uri equals url; a null url never matches. The
     * request currently downloading is included, because it stays at the head until its onComplete
     * runs.
     */
    public final boolean hasPendingRequest(String url) {
        boolean result = false;

        Iterator iterator = downloadQueue.iterator();
        while (iterator.hasNext()) {
            DownloadRequest request = (DownloadRequest) iterator.next();
            if (url != null && url.equals(request.uri)) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Puts the zip directly in the files directory, as <filesDir>/<modelDir>_<version>.zip.
     */
    public final String buildZipPath(Context context, String modelDir, String version) {
        StringBuilder zipPath = new StringBuilder();
        zipPath.append(FileUtil.getFilesDirPath(context));
        zipPath.append(File.separator);
        zipPath.append(modelDir);
        zipPath.append("_");
        zipPath.append(version);
        zipPath.append(".zip");

        return zipPath.toString();
    }


}
