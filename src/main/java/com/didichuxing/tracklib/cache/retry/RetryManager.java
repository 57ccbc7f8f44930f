/*
 * Retries HTTP requests that were stored as Request rows in CacheManager. There are two entry
 * points: retryRequest re-sends one given request after its retryInterval, and retryRequests sends
 * a batch whenever the listener registered by init reports the network as available. A row whose
 * retryCount has reached maxRetryCount is deleted instead of sent. Any other row is rebuilt with
 * Gson into the BaseRequest subclass chosen by its api name, gets its file parts back from
 * KVUtils, and is put into the HttpManager queue. Rows whose requestId is already queued are
 * skipped. After queuing, the row's retryCount is raised and written back to the cache.
 */
package com.didichuxing.tracklib.cache.retry;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didichuxing.tracklib.cache.cache.CacheManager;
import com.didichuxing.tracklib.cache.cache.ICacheManager;
import com.didichuxing.tracklib.cache.database.IDatabaseManager;
import com.didichuxing.tracklib.cache.database.Request;
import com.didichuxing.tracklib.cache.network.INetworkManager;
import com.didichuxing.tracklib.cache.network.NetworkManager;
import com.didichuxing.tracklib.component.http.ErrorBean;
import com.didichuxing.tracklib.component.http.HttpManager;
import com.didichuxing.tracklib.component.http.listener.IHttpListener;
import com.didichuxing.tracklib.component.http.model.StreamBody;
import com.didichuxing.tracklib.component.http.model.request.BaseRequest;
import com.didichuxing.tracklib.component.http.model.request.CollisionReportRequest;
import com.didichuxing.tracklib.component.http.model.request.DistractionEndRequest;
import com.didichuxing.tracklib.component.http.model.request.DistractionExemptRequest;
import com.didichuxing.tracklib.component.http.model.request.DriverInfoReportRequest;
import com.didichuxing.tracklib.component.http.model.request.GpsUploadRequest;
import com.didichuxing.tracklib.component.http.model.request.GpsWithImuUploadRequest;
import com.didichuxing.tracklib.component.http.model.request.JoltReportResquest;
import com.didichuxing.tracklib.component.http.model.request.JourneyStartRequest;
import com.didichuxing.tracklib.component.http.model.request.JourneyStopRequest;
import com.didichuxing.tracklib.component.http.model.request.KopTimeRequest;
import com.didichuxing.tracklib.component.http.model.request.RiskReportRequest;
import com.didichuxing.tracklib.component.http.model.request.RiskReportSeriesRequest;
import com.didichuxing.tracklib.component.http.model.request.UploadRiskRequest;
import com.didichuxing.tracklib.component.omega.OmegaHelper;
import com.didichuxing.tracklib.util.ApolloUtils;
import com.didichuxing.tracklib.util.CipherUtils;
import com.didichuxing.tracklib.util.KVUtils;
import com.didichuxing.tracklib.util.L;
import com.didichuxing.tracklib.util.UIThreadUtils;
import com.google.gson.Gson;
import com.lorsavia.wanxiang.jolt.utils.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络请求重试
 */
public class RetryManager implements IRetryManager {

    private static final String TAG = "RetryManager";

    /**
     * Shared cache and network singletons; the cache holds the stored Request rows that both entry
     * points read, delete and update.
     */
    final ICacheManager mCacheManager = CacheManager.getInstance();

    final INetworkManager mNetworkManager = NetworkManager.getInstance();

    /**
     * Rebuilds concrete request objects from the JSON kept in each stored row.
     */
    private final Gson mGson = new Gson();

    /**
     * Must be called for automatic retries: until this listener is registered, nothing in this
     * class reacts to the network coming back.
     */
    @Override
    public void init() {
        mNetworkManager.addNetworkStateListener(mNetworkStateListener);
    }

    @Override
    public void retryRequest(final BaseRequest baseRequest) {
        if (baseRequest == null) {
            L.e(TAG, "baseRequest is null");
            return;
        }
        // Looks up the stored row for this request; only the first row of the result is used, and
        // its counters decide whether to retry.
        mCacheManager.queryRequest(baseRequest, new IDatabaseManager.Callback() {
            @Override
            public void onSuccess(final List<Request> list) {
                if (CollectionUtils.a(list)) {
                    return;
                }
                final Request request = list.get(0);
                // Once the attempt count reaches the limit the row is dropped instead of sent;
                // with maxRetryCount 3, attempts run at counts 0, 1 and 2, and the lookup at count
                // 3 deletes it.
                if (request.retryCount >= request.maxRetryCount) {
                    L.d(TAG, "request retryCount >= maxRetryCount, api: " + request.api);
                    mCacheManager.deleteRequest(baseRequest);
                    return;
                }

                // 延时执行
                UIThreadUtils.postDelay(new Runnable() {
                    @Override
                    public void run() {
                        // Network and queue are checked again inside the delayed task because
                        // either may have changed during the wait; if offline, this retry is
                        // dropped and the row stays cached for a later batch.
                        if (!mNetworkManager.isConnectedAndAvailable()) {
                            return;
                        }
                        // Matching on requestId keeps the same row from being sent twice while an
                        // earlier attempt is still queued.
                        if (HttpManager.isRequestInQueue(request.requestId)) {
                            L.d(TAG, "request already in queue, api: " + request.api);
                            return;
                        }
                        startRetryRequest(baseRequest, request);
                    }
                }, request.retryInterval);
            }
        });
    }

    @Override
    public void retryRequests() {
        // Skips the database query entirely while offline.
        if (!mNetworkManager.isConnectedAndAvailable()) {
            return;
        }
        // 查询缓存数据（最多10条）
        mCacheManager.queryRequests(10, new IDatabaseManager.Callback() {
            @Override
            public void onSuccess(List<Request> list) {
                if (CollectionUtils.a(list)) {
                    return;
                }
                // The query answers through a callback, so connectivity is checked again before
                // anything is sent.
                if (!mNetworkManager.isConnectedAndAvailable()) {
                    return;
                }
                // Each row is handled on its own: expired rows are deleted, already-queued ones
                // skipped, and the rest go through the api-name lookup; rows beyond the batch of
                // 10 stay cached for a later call.
                for (Request request : list) {
                    if (request.retryCount >= request.maxRetryCount) {
                        L.d(TAG, "request retryCount >= maxRetryCount, api: " + request.api);
                        mCacheManager.deleteRequest(request);
                        continue;
                    }
                    if (HttpManager.isRequestInQueue(request.requestId)) {
                        L.d(TAG, "request already in queue, api: " + request.api);
                        continue;
                    }
                    startRetryRequest(request);
                }
            }
        });
    }

    /**
     * Retries the cached batch each time the network becomes available, but only while
     * isEnableNetworkCache() is true; losing the network needs no action because pending rows
     * simply stay cached.
     */
    private final INetworkManager.NetworkStateListener mNetworkStateListener = new INetworkManager.NetworkStateListener() {
        @Override
        public void onAvailable() {
            if (ApolloUtils.isEnableNetworkCache()) {
                retryRequests();
            }
        }

        @Override
        public void onUnavailable() {
        }
    };

    /**
     * Maps the stored api name to the request class its JSON is parsed into. An api missing from
     * this table reaches the null-class overload, which logs and returns without deleting, so that
     * row stays in the cache untouched by this path.
     */
    private void startRetryRequest(@NonNull Request request) {
        switch (request.api) {
            case "pf.dss.startJourney":
                startRetryRequest(request, JourneyStartRequest.class);
                break;
            case "pf.dss.heatbeat":
                startRetryRequest(request, GpsUploadRequest.class);
                break;
            case "pf.dss.heartbeatWithIMU":
                startRetryRequest(request, GpsWithImuUploadRequest.class);
                break;
            case "pf.dss.distractionExempt":
                startRetryRequest(request, DistractionExemptRequest.class);
                break;
            case "pf.dss.endJourney":
                startRetryRequest(request, JourneyStopRequest.class);
                break;

            case "pf.dss.reportRiskBehavior":
                startRetryRequest(request, RiskReportRequest.class);
                break;

            case "pf.dss.endDistraction":
                startRetryRequest(request, DistractionEndRequest.class);
                break;

            case "pf.dss.reportCollision":
                startRetryRequest(request, CollisionReportRequest.class);
                break;

            case "pf.dss.reportDrivingRisk":
                startRetryRequest(request, RiskReportSeriesRequest.class);
                break;
            case "pf.dss.reportDriverInfo":
                startRetryRequest(request, DriverInfoReportRequest.class);
                break;
            case "kop.time":
                startRetryRequest(request, KopTimeRequest.class);
                break;
            case "pf.dss.uploadRiskInfo":
                startRetryRequest(request, UploadRiskRequest.class);
                break;
            case "dss.xuanwu.b.reportBumpAlert":
                startRetryRequest(request, JoltReportResquest.class);
                break;
            default:
                startRetryRequest(request, (Class<BaseRequest>) null);
                break;
        }
    }

    /**
     * A JSON body that fails to parse into the chosen class deletes the row, so the same row is
     * not parsed again in later batches.
     */
    private <T extends BaseRequest> void startRetryRequest(@NonNull Request request, Class<T> classOfT) {
        if (classOfT == null) {
            L.e(TAG, "classOfT is null");
            return;
        }
        try {
            T t = mGson.fromJson(request.json, classOfT);
            startRetryRequest(t, request);
        } catch (Throwable t) {
            t.printStackTrace();
            mCacheManager.deleteRequest(request);
        }
    }

    /**
     * Rebuilds file parts: keyNames and fileNames are parallel comma-separated lists, and each
     * part's bytes are stored in KVUtils under a key derived from the row's createTime.
     */
    private void startRetryRequest(@NonNull final BaseRequest baseRequest, @NonNull final Request request) {
        Map<String, StreamBody> fileRequestBodyMap = new HashMap<>();
        if (!TextUtils.isEmpty(request.keyNames)) {
            String[] keyArray = request.keyNames.split(",");
            String[] fileNameArray = request.fileNames.split(",");
            int index = 0;
            for (String key : keyArray) {
                if (!TextUtils.isEmpty(key)) {
                    // The storage key is the MD5 of createTime followed by the key name, e.g.
                    // createTime 1000 and key img hash the string 1000img; the part map itself
                    // uses the plain key name.
                    String realKey = CipherUtils.md5(request.createTime + key);
                    byte[] bytes = KVUtils.getBytes(realKey);
                    L.d(TAG, "KV get, key: " + realKey);
                    // A missing or empty blob is removed from storage and its part skipped; if
                    // every part is skipped, the request goes out as a plain request instead of a
                    // multipart one.
                    if (bytes == null || bytes.length <= 0) {
                        KVUtils.remove(realKey);
                    } else {
                        StreamBody siStreamBody = new StreamBody(bytes, bytes.length);
                        // split() drops trailing empty names, so the array may be shorter than the keys
                        if (index < fileNameArray.length && !TextUtils.isEmpty(fileNameArray[index])) {
                            siStreamBody.setName(fileNameArray[index]);
                        }
                        fileRequestBodyMap.put(key, siStreamBody);
                    }
                }
                // index advances for empty keys too, which keeps it aligned with positions in both
                // lists: keys a,,b with names x,y,z give b the name z.
                index++;
            }
        }
        L.d(TAG, "request retry, api: " + request.api + ", retryCount: " + (request.retryCount + 1));
        // With no file parts the plain queue is used, otherwise the multipart queue; both
        // listeners only log and report the outcome, passing -1 as the code on success and
        // errorBean.code on failure.
        if (fileRequestBodyMap.isEmpty()) {
            HttpManager.addRequestToQueue(baseRequest, new IHttpListener<Object>() {

                @Override
                public void onHttpSuccess(Object o) {
                    L.d(TAG, "request retry success, api: " + request.api);
                    OmegaHelper.trackRetryRequestResult(request.api, request.retryCount + 1, true, -1);
                }

                @Override
                public void onHttpFailure(ErrorBean errorBean) {
                    L.d(TAG, "request retry failure, api: " + request.api);
                    OmegaHelper.trackRetryRequestResult(request.api, request.retryCount + 1, false, errorBean.code);
                }
            }, true);
        } else {
            HttpManager.addMultiPartRequestToQueue(baseRequest, fileRequestBodyMap, new IHttpListener<Object>() {

                @Override
                public void onHttpSuccess(Object o) {
                    L.d(TAG, "request retry success, api: " + request.api);
                    OmegaHelper.trackRetryRequestResult(request.api, request.retryCount + 1, true, -1);
                }

                @Override
                public void onHttpFailure(ErrorBean errorBean) {
                    L.d(TAG, "request retry failure, api: " + request.api);
                    OmegaHelper.trackRetryRequestResult(request.api, request.retryCount + 1, false, errorBean.code);
                }
            }, true);
        }
        // The count is raised and persisted as soon as the request is queued, before any result
        // arrives, so every attempt counts toward maxRetryCount whether it later succeeds or
        // fails.
        request.retryCount++;
        mCacheManager.updateRequest(request);
    }

    /**
     * Private, so the only instance is the one held by Holder.
     */
    private RetryManager() {
    }

    public static IRetryManager getInstance() {
        return Holder.get();
    }

    /**
     * Holder is initialized on first access, and class initialization runs once, so every
     * getInstance() call returns the same RetryManager.
     */
    public static final class Holder {
        public static final RetryManager instance = new RetryManager();

        public static RetryManager get() {
            return instance;
        }
    }
}
