/*
 * Downloads crossing pictures and street views and stores each by its kind. download2 starts a
 * background task that walks the params and queues requests with a MapDownloadManager whose
 * executor and listener are this object: the download methods fetch bytes through NetUtil by GET
 * or POST, and onData files each result by type. Destination street views go to a one-entry bitmap
 * cache, boarding-point views to the in-memory byte cache, hwebp pictures to disk, and vector data
 * to the engine callback on the main thread, then to memory if the engine accepts it. release
 * stops all of this and empties the caches.
 */
package com.didi.hawiinav.core.enlarge;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.HwMapGlobal;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.net.NetUtil;
import com.didi.hawaii.task.MapTask;
import com.didi.hawaii.utils.StringUtil;
import com.didi.hawiinav.core.engine.car.CarNavEngineCallback;
import com.didi.hawiinav.outer.navigation.NavigationGlobal_V2;
import com.didi.hawiinav.wrapper.NavigationContext;
import com.didi.map.common.ApolloHawaii;
import com.didi.map.common.FileStore;
import com.didi.map.constant.NavUrls;
import com.didi.map.core.download.MapDownloadExecutor;
import com.didi.map.core.download.MapDownloadListener;
import com.didi.map.core.download.MapDownloadManager;
import com.didi.util.CrashTryCatcher;

public class CrossingWebpManager implements CrossingPictureManager, MapDownloadListener, MapDownloadExecutor {

    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes, the size bound given to the disk cache's file store.
     */
    public static final long MAX_CACHE_SIZE = 50 * 1024 * 1024;
    /**
     * Passed to the cacher as its count limit.
     */
    public static final int MAX_CACHE_COUNT = 6;
    public static final String ENLARGE_WEBP_DIR = "/enlargewebp";
    /**
     * Added to enlargement urls when requesting and cut off again in onData, so the disk entry is
     * keyed by the bare param.url that peekBitmap and loadBitmap look up.
     */
    public static final String HWEBP_SUFFIX = "?type=hwebp";
    public static final String OS_PARAM = "&os=Android";
    public NavigationContext navContext;

    /**
     * Holds the latest destination street view set by onData.
     */
    public SingleBitmapCache singleBitmapCache;

    public MapDownloadManager downloadManager;

    /**
     * Holds both the disk cache of decoded pictures and the in-memory cache of raw bytes.
     */
    public EnlargementWebpCacher webpCacher;

    /**
     * The task most recently started by download2; replacing it does not cancel a task from an
     * earlier call.
     */
    public MapTask<Void, Void, Void> enlargeTask;

    @NonNull
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final static int VEC_REQ_VERSION = 5;

    public CrossingWebpManager(NavigationContext navigationContext) {
        navContext = navigationContext;
        downloadManager = new MapDownloadManager();
        downloadManager.setDownloadExecutor(this);
        downloadManager.setDownloadListener(this);
        singleBitmapCache = new SingleBitmapCache();
        // Disk pictures live under the context's cache path in the enlargewebp folder.
        webpCacher = new EnlargementWebpCacher(new FileStore(navContext.getCachePath() + ENLARGE_WEBP_DIR, MAX_CACHE_SIZE), MAX_CACHE_COUNT);
    }

    @Nullable
    @Override
    public EnlargementWebpCacher.EnlargeCache getCache(@NonNull String requestUri, boolean peek) {
        // A peek leaves the entry in place; otherwise the entry is removed and returned, so a
        // second non-peek call gets null.
        return peek ? webpCacher.getMemoryCache(requestUri) : webpCacher.removeMemoryCache(requestUri);
    }

    @Override
    public Bitmap getSingleBitmap(CrossingPictureParam crossingPictureParam) {
        return singleBitmapCache.getBitmapForUrl(crossingPictureParam.url);
    }


    @Override
    public synchronized Bitmap loadBitmap(final CrossingPictureParam param) {
        // 禁用内存缓存，防止图片的随机闪动
        if (StringUtil.isEmpty(param.url)) {
            return null;
        }
        return webpCacher.getDiskBitmap(param.url);
    }

    @Override
    public synchronized void release() {
        // Cancelling the task first stops more requests from being queued, and the handler purge
        // drops vector results not yet handed to the engine.
        if (enlargeTask != null) {
            enlargeTask.cancel(true);
            enlargeTask = null;
        }
        mainHandler.removeCallbacksAndMessages(null);
        if (downloadManager != null) {
            downloadManager.stop();
            // With the field null, a later download2 task finds no download manager and returns at
            // once.
            downloadManager = null;
        }
        // Both the disk files and the byte cache are wiped, so no picture outlives a release.
        webpCacher.clearFiles();
        webpCacher.clearMemory();
    }

    @Override
    public byte[] download(String url) {
        try {
            // Fetches by GET; a null response or any exception gives null.
            NetUtil.NetResponse netResponse = NetUtil.doGet(url);
            if (netResponse != null) {
                return netResponse.bytResponse;
            }
        } catch (Exception e) {
            HWLog.info("CrossingWebpManager", "get download exception: " + e);
        }

        return null;
    }

    @Override
    public synchronized void download2(final CrossingPictureParam[] params, final boolean isVec, final int type) {

        // Each call replaces enlargeTask; a task still running from an earlier call goes on until
        // its loop ends.
        enlargeTask = new MapTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                // The field is read once so the loop keeps one reference even if release sets it
                // to null meanwhile.
                MapDownloadManager temp = downloadManager;
                if (temp == null) {
                    return null;
                }
                for (CrossingPictureParam param : params) {
                    // Null params and params without a url are skipped rather than treated as
                    // errors.
                    if (param == null || StringUtil.isEmpty(param.url)) {
                        continue;
                    }
                    if (type == TYPE_VEC_ENLARGE) {
                        try {
                            CarNavEngineCallback engineCallback = getNavigationContext(CrossingWebpManager.this).getEngineCallback();
                            // A missing engine callback, request option or size ends the whole
                            // task, not just this param, so later params in the batch are not
                            // requested.
                            if (engineCallback == null) {
                                return null;
                            }

                            VecEnlargeReqOption vecEnlargeReqOption = engineCallback.getEnlargeRequestOption();
                            if (vecEnlargeReqOption == null) {
                                return null;
                            }

                            int[] whOfVec = vecEnlargeReqOption.wh;
                            if (whOfVec == null) {
                                HWLog.info("download vec", "whOfVec == null and return");
                                return null;
                            }

                            HWLog.info("download vec", "req option = " + vecEnlargeReqOption.toString()
                                    + ", appVersion = " + HwMapGlobal.getAppVersion()
                            );

                            // The body carries the param's link lists plus the map channel (a null
                            // channel id is sent as an empty string), the user id, width and
                            // height from wh and the business type; wh must hold at least two
                            // values.
                            byte[] contents = new VectorEnlargePicReq.Builder().
                                    inLinks(param.inLinks).
                                    outLinks(param.outLinks).
                                    passLinks(param.passLinks).
                                    interInLinks(param.interInLinks).
                                    confusing_interInLinks(param.confusingInterInLinks).
                                    version(VEC_REQ_VERSION).
                                            mapVersion(NavigationGlobal_V2.channelId == null ? "" : NavigationGlobal_V2.channelId).
                                    phone(HwMapGlobal.getUid()).
                                    width(whOfVec[0]).
                                    height(whOfVec[1]).
                                            app_version(HwMapGlobal.getAppVersion()).
                                            biz_type(vecEnlargeReqOption.bizType).
                                            build().toByteArray();
                            boolean isUseNewVecUrl = ApolloHawaii.isUseNewVecUrl;
                            HWLog.info("hw-setVecEnlargeData", "ApolloHawaii.isUseNewVecUrl = " + isUseNewVecUrl);
                            // The remote switch picks between the two vector endpoints.
                            String url = isUseNewVecUrl ? NavUrls.DiDiNewVecEnlargeUrl : NavUrls.DiDiVecEnlargeUrl;
                            // The serialized body is posted past the download manager's cache,
                            // with param.url passed along beside the endpoint.
                            temp.addRequestIgnoreCache(param.url, url, contents, type);

                        } catch (Exception e) {
                            // A failure for one param is reported and the loop goes on to the
                            // next.
                            CrashTryCatcher.reportCrash(e);
                        }
                    } else if (type == TYPE_ENLARGE && peekBitmap(param) == null) {
                        String requestUrl = param.url + HWEBP_SUFFIX + OS_PARAM + "&uid=" + param.uid + "&ver=" + param.version;
                        HWLog.info("nav", "download CrossingEnlarge：" + "requestUrl = " + requestUrl);
                        temp.addRequest(requestUrl, type);
                    } else if (type == TYPE_DEST_STREET_VIEW && peekBitmap(param) == null) {
                        HWLog.info("streetViewOfDest", "download streetViewOfDest: requestUri=" + param.url);
                        temp.addRequest(param.url, type);
                    } else if (type == TYPE_BOARDING_STREET_VIEW && getCache(param.url, true) == null) {
                        HWLog.info("streetViewOfBoardingPoint", "download streetViewOfBoardingPoint: requestUri=" + param.url);
                        temp.addRequest(param.url, type);
                    } else if (type == TYPE_VEC_V2) {

                        // Same early exits as the first vector branch when the callback, option or
                        // size is missing; unlike that branch, exceptions here are not caught per
                        // param.
                        CarNavEngineCallback engineCallback = getNavigationContext(CrossingWebpManager.this).getEngineCallback();
                        if (engineCallback == null) {
                            HWLog.info("nav", "engineCallback null");
                            return null;
                        }

                        VecEnlargeReqOption vecEnlargeReqOption = engineCallback.getEnlargeRequestOption();
                        if (vecEnlargeReqOption == null) {
                            return null;
                        }

                        int[] whOfVec = vecEnlargeReqOption.wh;
                        if (whOfVec == null) {
                            return null;
                        }

                        // Every param of a TYPE_VEC_V2 batch must be a CrossingPictureParam_V2, or
                        // the cast throws.
                        CrossingPictureParam_V2 v2 = (CrossingPictureParam_V2) param;
                        CrossServerRequest.Builder builder = new CrossServerRequest.Builder();
                        builder.inlink(v2.inLink);
                        builder.outlink(v2.outLink);
                        builder.passlinks(v2.passLinks);
                        builder.extend_inlinks(v2.extendInLinks);
                        builder.extend_outlinks(v2.extendOutLinks);
                        builder.multi_inter_ins(v2.multiInterIns);
                        builder.multi_inter_outs(v2.multiInterOuts);
                        builder.exit_link_ids(v2.exitLinkIds);
                        builder.type(v2.type);
                        builder.width(whOfVec[0]);
                        builder.height(whOfVec[1]);
                        builder.version(5);
                        builder.biz_type(vecEnlargeReqOption.bizType);
                        builder.uid(HwMapGlobal.getUid());
                        builder.map_version(NavigationGlobal_V2.channelId);
                        builder.app_version(HwMapGlobal.getAppVersion());

                        byte[] contents = builder.build().toByteArray();

                        // The body goes to a fixed endpoint, past the cache like the first vector
                        // branch.
                        temp.addRequestIgnoreCache(param.url, "https://api.map.example/map/crossmap", contents, type);
                    }

                }
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Clears the field only if a newer task has not already replaced it.
                synchronized (CrossingWebpManager.this) {
                    if (enlargeTask == this) {
                        enlargeTask = null;
                    }
                }
            }
        };
        enlargeTask.execute();
    }

    @Override
    public byte[] download(String url, byte[] content) {

        try {
            // Posts the request body; a null response or any exception gives null, as on the GET
            // path.
            NetUtil.NetResponse netResponse = NetUtil.doPost(url, content);
            if (netResponse != null) {
                return netResponse.bytResponse;
            }
        } catch (Exception e) {
            HWLog.info("CrossingWebpManager", "post download exception: " + e);
        }

        return null;
    }

    @Override
    public synchronized Bitmap peekBitmap(final CrossingPictureParam param) {
        // Empty urls give null; otherwise the cacher's getBitmap is asked, whereas loadBitmap
        // reads disk only.
        if (StringUtil.isEmpty(param.url)) {
            return null;
        }
        return webpCacher.getBitmap(param.url);
    }

    @Override
    public void onData(final String url, final byte[] data, final int type) {
        // Null data is ignored here, with nothing logged.
        if (data != null) {
            if (type == TYPE_DEST_STREET_VIEW) {
                HWLog.info("nav", "streetViewOfDest: " + url + ", download successful");
                try {
                    // A newer destination picture replaces the previous one, and bytes that cannot
                    // be decoded are stored as a null bitmap.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    singleBitmapCache.setBitmap(url, bitmap);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            } else if (type == TYPE_BOARDING_STREET_VIEW) {
                HWLog.info("nav", "streetViewOfBoardingPoint: " + url + ", download successful");
                // Boarding views are kept as raw bytes with type left at 0; decodeCachedBitmap
                // decodes them on request.
                EnlargementWebpCacher.EnlargeCache cache = new EnlargementWebpCacher.EnlargeCache();
                cache.data = data;
                webpCacher.putMemoryCache(url, cache);
            } else if (url.contains(HWEBP_SUFFIX)){
                HWLog.info("nav", "Enlarge: " + " " + url + ", download successful");
                // E.g. u?type=hwebp&os=Android&uid=7&ver=3 is saved under u, the key the peeks
                // use.
                String saveUrl = url.substring(0, url.indexOf(HWEBP_SUFFIX));
                webpCacher.saveBitmap(saveUrl, data, false);
            } else {
                HWLog.info("nav", "VecEnlarge: " + " " + url + ", download successful");
                // Without a context or engine callback the vector bytes are dropped, not cached.
                if (navContext == null || navContext.getEngineCallback() == null) {
                    return;
                }

                boolean isNewVec = true;
                HWLog.info("CrossingWebpManager", "isNewVec = " + isNewVec);

                // The engine gets the data on the main thread; release cancels this post if it has
                // not run yet.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The callback is read again here because the context may have been
                        // replaced since the check above.
                        final boolean res = getNavigationContext(CrossingWebpManager.this).getEngineCallback().handleRawData(url, data, type);
                        HWLog.info("CrossingWebpManager", "onSetVecEnlargeData res = " + res + "type = " + type);
                        // Only data the engine accepts is cached, together with its type, so a
                        // failed parse leaves no entry.
                        if (res) {
                            EnlargementWebpCacher.EnlargeCache cache = new EnlargementWebpCacher.EnlargeCache();
                            cache.data = data;
                            cache.type = type;

                            getWebpCacher(CrossingWebpManager.this).putMemoryCache(url, cache);
                        } else {
                            HWLog.info("CrossingWebpManager", "parse vec data failed");
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onFail(String url) {
        // Failures are only logged; no retry is scheduled here.
        HWLog.info("nav", "VecEnlarge：" + url + "download failed");
    }

    @Override
    public void onCancel(String url) {

    }

    @Override
    public void setContext(NavigationContext navigationContext) {
        // Later download tasks and onData read the new context, and a vector post already queued
        // reads it when it runs.
        navContext = navigationContext;
    }

    public static MapTask setEnlargeTask(CrossingWebpManager crossingEnlargePictureManager, MapTask map) {
        crossingEnlargePictureManager.enlargeTask = map;
        return map;
    }

    /**
     * Lets the anonymous task and runnable reach the current context.
     */
    public static NavigationContext getNavigationContext(final CrossingWebpManager crossingWebpManager) {
        return crossingWebpManager.navContext;
    }

    public static EnlargementWebpCacher getWebpCacher(final CrossingWebpManager crossingWebpManager) {
        return crossingWebpManager.webpCacher;
    }

    public static MapDownloadManager getDownloadManager(final CrossingWebpManager crossingWebpManager) {
        return crossingWebpManager.downloadManager;
    }
}
