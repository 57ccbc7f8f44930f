/*
 * Queues tracking-library requests and sends them as signed HTTPS POSTs, then routes each reply
 * back to a caller's listener. Each public add overload wraps the request in RequestParameters
 * through buildRequestParameters, and addHttpRequest then hands a PriorityRunnable to a
 * three-thread pool. A worker builds the signed URL, headers and body (buildKopRequest,
 * getKopBuilder, buildBody) and enqueues the call on the RPC client set up by init. Replies pass
 * through retrieveResponse and onHttpSuccess, and every failure is funnelled into one onFailure
 * path that reports to OmegaHelper and LogUtil and, when network caching is enabled, hands the
 * request to the retry manager. init must run before any request, and the class also keeps the
 * last known location and the server clock offset as static state.
 */
package com.didichuxing.tracklib.component.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpHeader;
import com.didichuxing.foundation.net.http.SimpleHttpHeader;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.Rpc;
import com.didichuxing.foundation.rpc.RpcClient;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.didichuxing.tracklib.ILocation;
import com.didichuxing.tracklib.cache.cache.CacheManager;
import com.didichuxing.tracklib.cache.cache.ICacheManager;
import com.didichuxing.tracklib.cache.retry.IRetryManager;
import com.didichuxing.tracklib.cache.retry.RetryManager;
import com.didichuxing.tracklib.common.Env;
import com.didichuxing.tracklib.component.http.kop.KOPBuilder;
import com.didichuxing.tracklib.component.http.listener.IHttpListener;
import com.didichuxing.tracklib.component.http.listener.SuccessHttpListener;
import com.didichuxing.tracklib.component.http.model.StreamBody;
import com.didichuxing.tracklib.component.http.model.request.BaseRequest;
import com.didichuxing.tracklib.component.http.model.request.KopTimeRequest;
import com.didichuxing.tracklib.component.http.model.response.KopTimeResponse;
import com.didichuxing.tracklib.component.log.LogUtil;
import com.didichuxing.tracklib.component.omega.OmegaHelper;
import com.didichuxing.tracklib.util.ApolloUtils;
import com.didichuxing.tracklib.util.DownloadManager;
import com.didichuxing.tracklib.util.L;
import com.didichuxing.tracklib.util.UnzipCallBack;
import com.didichuxing.tracklib.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 秒发http包管理类
 */
public class HttpManager {

    /**
     * The number of threads used by the request pool
     */
    private static final int THREAD_COUNT = 3;
    /**
     * The number of threads to allow in the pool
     */
    private static final int CORE_POOL_SIZE = THREAD_COUNT;
    /**
     * The maximum number of threads to allow in the pool
     */
    private static final int MAXIMUM_POOL_SIZE = THREAD_COUNT;
    /**
     * The keep-alive time of idle threads in seconds
     */
    private static final int KEEP_ALIVE_SECONDS = 30;
    /**
     * A queue of Runnables, ordered by request priority
     */

    private static final BlockingQueue<Runnable> mBlockingQueue = new PriorityBlockingQueue<>();
    /**
     * Ids of requests accepted by addHttpRequest whose worker has not yet finished building and
     * enqueuing the RPC call. An id leaves the set once the call is enqueued, not when the
     * response arrives. Because this is a set, two pending requests with the same id share one
     * entry, so the first to finish removes it while the other is still waiting.
     */
    private static final Set<String> mRequestIdSet = new CopyOnWriteArraySet<>();

    // 下载专用，非下载请求不要轻易用此线程池
    private static final ExecutorService downloadService = Executors.newSingleThreadExecutor();

    /**
     * Names pool threads "HttpManager #1", "#2" and so on. The counter is never reset, so when
     * idle threads time out and new ones are made, numbering goes on from where it stopped (for
     * example "#4").
     */
    private static final ThreadFactory mThreadFactory = new ThreadFactory() {
        public final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "HttpManager #" + threadNumber.getAndIncrement());
        }
    };
    /**
     * The thread pool that sends the queued requests.
     */
    private static ExecutorService mRequestQueue;

    /**
     * Holds the application context taken in init, not the caller's context. Until init runs it is
     * null, and it is passed as is into buildKopRequest.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context mContext;
    private static final String TAG = "HttpManager";
    /**
     * 强制指定系统为2（Android）
     */
    private static final String OS_TYPE = "2";
    /**
     * 用户类型，固定为2
     */
    private static final String USER_TYPE = "2";
    /**
     * Last position from onLocationUpdate. It is 0.0 until the first non-null location arrives,
     * and buildRequestParameters copies it into each request when the request is queued.
     */
    public static double lat;
    public static double lng;
    /**
     * Stays null until init runs. While it is null, addRequestQueue drops requests without calling
     * any listener.
     */
    private static RpcClient<HttpRpcRequest, HttpRpcResponse> sHttpsClient;
    /**
     * Milliseconds to add to the local clock to get server time. It is written only by kopTime's
     * success handler.
     */
    private static long timeDiff = 0;
    private final static ICacheManager mCacheManager = CacheManager.getInstance();
    private final static IRetryManager mRetryManager = RetryManager.getInstance();

    static {
        // Core and maximum sizes are both 3, and the queue is an unbounded PriorityBlockingQueue.
        // The pool therefore never grows past three threads and execute never rejects a task.
        // Priority order applies only to tasks that wait once all three threads are busy.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAXIMUM_POOL_SIZE,
                KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS,
                mBlockingQueue,
                mThreadFactory
        );
        // Lets even core threads exit after 30 idle seconds, so the pool holds no threads while no
        // requests are sent.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        mRequestQueue = threadPoolExecutor;
    }

    /**
     * To add the request which will be sent to net to a queue.
     *
     * @param <R>               class extends BaseRequest
     * @param <T>               type of the request body
     * @param <K>               to parse the response json
     * @param request           to encapsulate the request params
     * @param requestParameters to encapsulate the request and response params
     */
    private static <R extends BaseRequest, T, K> void addHttpRequest(
            @NonNull final R request,
            @NonNull final RequestParameters<T, K> requestParameters
    ) {
        // The id is added to mRequestIdSet before the task is queued, so a worker thread always
        // removes it after it has been added, even when building the request throws.
        mRequestIdSet.add(request.getRequestId());
        // The task must be a PriorityRunnable, because PriorityBlockingQueue orders its entries
        // through compareTo. A plain Runnable would fail with ClassCastException as soon as it had
        // to queue.
        mRequestQueue.execute(
                new PriorityRunnable(request) {
                    @Override
                    public void run() {
                        try {
                            // The request is built on the worker thread, so the signing timestamp
                            // and headers reflect the time of sending, not the time of queuing.
                            addRequestQueue(requestParameters, buildKopRequest(mContext, requestParameters));
                        } finally {
                            mRequestIdSet.remove(request.getRequestId());
                        }
                    }
                }
        );
    }

    /**
     * Multipart shortcut with no listener, no response type (parsed as ResponseBean<Void>) and
     * isCached false, so the request may be written to the cache.
     */
    public static <R extends BaseRequest, N> void addMultiPartRequestToQueue(R request, Map<String, StreamBody> fileMaps) {
        addMultiPartRequestToQueue(request, fileMaps, null, null, false);
    }

    /**
     * To add a request which encapsulate http request and callback, it will be sent to net soon.
     *
     * @param requestParameters the request and callback
     * @param kopRequest        use this to send http
     * @param <T>               extends BaseRequest
     * @param <K>               to parse the response json
     */
    private static <T, K> void addRequestQueue(
            @NonNull RequestParameters<T, K> requestParameters,
            HttpRpcRequest kopRequest
    ) {
        // Marks the start time that onHttpSuccess later subtracts to log how long the request
        // took.
        requestParameters.startTime = System.currentTimeMillis();
        // Without init the method returns quietly, so neither onHttpFailure nor onHttpSuccess is
        // called and no retry is scheduled.
        if (sHttpsClient != null) {
            LogUtil.info(LogUtil.TAG_NETWORK, "addRequestQueue", "start request:" + kopRequest.getUrl());
            // The RPC client calls the callback asynchronously; onSuccess and onFailure below run
            // off the pool thread.
            sHttpsClient.newRpc(kopRequest).enqueue(addResponseCallback(requestParameters));
        }
    }

    public static <R extends BaseRequest> void addRequestToQueue(R request) {
        addRequestToQueue(request, null, null, null, false);
    }

    /**
     * To add a callback for sending the http request to net.
     *
     * @param requestParameters to hold the request and callback
     * @param <T>               extends BaseRequest
     * @param <K>               to parse the response json
     * @return the callback
     */
    private static <T, K> Rpc.Callback<HttpRpcRequest, HttpRpcResponse> addResponseCallback(
            @NonNull final RequestParameters<T, K> requestParameters
    ) {
        return new Rpc.Callback<HttpRpcRequest, HttpRpcResponse>() {

            @Override
            public void onFailure(HttpRpcRequest httpRpcRequest, IOException e) {
                // Requests queued here always get a listener from buildRequestParameters, so the
                // else branch only reports the error.
                if (requestParameters.listener != null) {
                    // KOPException carries the server's or parser's code and api, which are passed
                    // on as is. Other IOExceptions become ErrorBean code -999 for the listener and
                    // are reported with code -1000.
                    if (e instanceof KOPException) {
                        KOPException kopException = (KOPException) e;
                        requestParameters.listener.onHttpFailure(
                                new ErrorBean(kopException.api, kopException.code, kopException.msg)
                        );
                        // Reported with the KOP code itself, for example -2 for unparseable JSON
                        // or the server's non-200 code.
                        onHttpFailure(kopException.code, e, requestParameters.tag);
                    } else {
                        requestParameters.listener.onHttpFailure(
                                new ErrorBean(requestParameters.tag, -999, e.getMessage())
                        );
                        onHttpFailure(e, requestParameters.tag);
                    }
                } else {
                    onHttpFailure(e, requestParameters.tag);
                }
            }

            @Override
            public void onSuccess(HttpRpcResponse httpRpcResponse) {
                // Returns null on a read error. The HTTP status is not checked here, so a body
                // sent with an error status is still parsed as JSON below.
                byte[] responseBytes = retrieveResponse(httpRpcResponse);
                if (responseBytes != null) {
                    try {
                        // Decodes with the platform default charset. Any KOPException from parsing
                        // or a non-200 code is rerouted to onFailure, so the listener and the
                        // retry manager see it as a failure.
                        onHttpSuccess(new String(responseBytes), requestParameters);
                    } catch (KOPException e) {
                        // The request argument is null because no caller in this class reads it.
                        this.onFailure(null, e);
                    }
                } else {
                    // Code -3 means no bytes could be read at all, as opposed to -1 in
                    // onHttpSuccess, which means an empty string.
                    this.onFailure(null,
                            new KOPException(-3, "Response is empty.", requestParameters.tag));
                }
            }
        };
    }

    /**
     * To build the body String for net request
     *
     * @param requestParameters the request and callback
     * @param <T>               extends BaseRequest
     * @param <K>               to parse the response json
     * @return the body String
     */
    private static <T, K> String buildBody(@NonNull RequestParameters<T, K> requestParameters) {
        // Serialises the request object to JSON with Gson, then URL-encodes it as UTF-8. For
        // example {"a":1} becomes %7B%22a%22%3A1%7D.
        if (requestParameters.body != null) {
            Gson gson = new Gson();
            try {
                return URLEncoder.encode(gson.toJson(requestParameters.body),
                        "UTF-8");
            } catch (UnsupportedEncodingException e) {
                L.e(TAG, "[buildBody] unsupported encoding", e);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached when there is no body or serialisation failed, so the request then goes out with
        // an empty body instead of failing.
        return "";
    }

    /**
     * To build a http request.
     *
     * @param context           Context.
     * @param <T>               extends BaseRequest
     * @param <K>               to parse the response json
     * @param requestParameters the request and callback
     * @return kop http request
     */
    private static <T, K> HttpRpcRequest buildKopRequest(
            Context context,
            RequestParameters<T, K> requestParameters
    ) {
        // Query parameters, signature included, come from getKopBuilder and are appended to the
        // base URL from Env.
        String url = Env.getUrlKop() +
                getKopBuilder(context, requestParameters).buildUrl();

        L.i(TAG, "request url = " + url);

        HttpBody httpBody;
        // A multipart body carries the request's fields as text parts, followed by each stream
        // from multiData under its map key.
        if (requestParameters.isMultiPart) {
            MultiBody.Builder multiBuilder = new MultiBody.Builder();
            // The same request fields that buildBody would encode as JSON are sent here as
            // separate form parts.
            Map<String, String> bodyMap = KOPBuilder.buildBodyMap(requestParameters.body);
            for (String key : bodyMap.keySet()) {
                multiBuilder.addPart(key, bodyMap.get(key));
            }
            if (requestParameters.multiData != null) {
                for (String key : requestParameters.multiData.keySet()) {
                    StreamBody streamBody = requestParameters.multiData.get(key);
                    // Without a name, the stream is added as a part with no filename; otherwise
                    // the name is given as the part's filename.
                    if (TextUtils.isEmpty(streamBody.getName())) {
                        multiBuilder.addPart(key, streamBody.getContent());
                    } else {
                        multiBuilder.addPart(key, streamBody.getContent(), streamBody.getName());
                    }
                }
            }
            httpBody = multiBuilder.build();
        } else {
            // The content type is declared as application/json, while buildBody supplies
            // URL-encoded JSON text.
            httpBody = HttpBody.newInstance(
                    "application/json",
                    buildBody(requestParameters)
            );
        }


        // Every request is a POST with the fixed headers plus any extra headers from Env.
        HttpRpcRequest.Builder builder = new HttpRpcRequest.Builder()
                .addHeaders(getAdditionalHeaders())
                .post(
                        url,
                        httpBody
                );

        // The RPC tag is set only when RequestParameters carries a non-empty url;
        // buildRequestParameters never sets one.
        if (!TextUtils.isEmpty(requestParameters.url)) {
            builder.setTag(requestParameters.url);
        }

        return builder.build();
    }

    /**
     * Wraps the caller's listener so that every outcome also feeds the cache and retry managers.
     * The api name becomes the tag used for signing, logging and error reports.
     */
    private static <R extends BaseRequest, N> RequestParameters<R, N> buildRequestParameters(
            final R request,
            final IHttpListener<N> httpListener,
            Type type
    ) {
        RequestParameters<R, N> requestParameter = new RequestParameters<>();
        requestParameter.body = request;
        requestParameter.tag = request.getApi();
        // Runs the caller's listener first, then the cache step. The isCached flag from the add
        // methods does not affect this, so replayed requests are retried or deleted the same way.
        requestParameter.listener = new IHttpListener<N>() {
            @Override
            public void onHttpFailure(ErrorBean errorBean) {
                if (httpListener != null) {
                    httpListener.onHttpFailure(errorBean);
                }
                // The retry manager receives the original request object, not the built HTTP
                // request.
                if (ApolloUtils.isEnableNetworkCache()) {
                    mRetryManager.retryRequest(request);
                }
            }

            @Override
            public void onHttpSuccess(N obj) {
                if (httpListener != null) {
                    httpListener.onHttpSuccess(obj);
                }
                // When caching is on, a success removes the stored copy that the add methods
                // inserted.
                if (ApolloUtils.isEnableNetworkCache()) {
                    mCacheManager.deleteRequest(request);
                }
            }
        };
        // Position is fixed when the request is queued, so later onLocationUpdate calls do not
        // change a request that is already waiting.
        requestParameter.lat = lat;
        requestParameter.lng = lng;
        // With no type given, replies are parsed as ResponseBean<Void>, so only code and msg
        // matter and data is null.
        if (type == null) {
            requestParameter.responseType = new TypeToken<ResponseBean<Void>>() {
            }.getType();
        } else {
            requestParameter.responseType = type;
        }
        return requestParameter;
    }

    /**
     * Downloads run on their own single thread, one at a time in submission order, so a long
     * download never holds a request-pool thread.
     */
    public static void downloadAndUnzipDangerPointsFile(final String url, final String localZipPath, final UnzipCallBack callBack) {
        downloadService.execute(new Runnable() {
            @Override
            public void run() {
                DownloadManager.getInstance().downloadAndUnzip(url, localZipPath, callBack);
            }
        });
    }

    private static HttpHeader[] getAdditionalHeaders() {
        List<HttpHeader> headerList = new ArrayList<>();
        headerList.add(new SimpleHttpHeader("Cache-Control", "no-cache"));
        headerList.add(new SimpleHttpHeader("Accept", "*/*"));

        Map headerMap = Env.getKopExtraHeader();
        if (headerMap != null && headerMap.size() > 0) {
            for (Object o : headerMap.entrySet()) {
                // Keys and values are cast to String, so a non-String entry throws
                // ClassCastException while the request is being built.
                Map.Entry entry = (Map.Entry) o;
                headerList.add(new SimpleHttpHeader(
                        (String) entry.getKey(),
                        (String) entry.getValue()));
            }
        }
        return headerList.toArray(new HttpHeader[0]);
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * To build the kop request builder.
     *
     * @param context           Context
     * @param <T>               extends BaseRequest
     * @param <K>               to parse the response json
     * @param requestParameters the request and callback
     * @return the kop request builder
     */
    private static <T, K> KOPBuilder getKopBuilder(
            Context context,
            @NonNull RequestParameters<T, K> requestParameters
    ) {
        // Adds the fixed KOP parameters. appVersion, osVersion and mobileType are filled from
        // WsgSecInfo with the context given.
        KOPBuilder kopBuilder = new KOPBuilder();
        kopBuilder.put("api", requestParameters.tag);
        kopBuilder.put("apiVersion", requestParameters.apiVersion);
        kopBuilder.put("appKey", Env.getAppKey());
        kopBuilder.put("appVersion", WsgSecInfo.q(context));
        // Uses the local clock, not getServerTime(), so timeDiff does not shift the signed
        // timestamp.
        kopBuilder.put("timestamp", String.valueOf(System.currentTimeMillis()));
        kopBuilder.put("osType", OS_TYPE);
        kopBuilder.put("osVersion", WsgSecInfo.l0(context));
        // A switch on a String throws NullPointerException when the tag is null, that is, when the
        // request's getApi() returned null. The five listed apis also get hwId=safeDriver.
        switch (requestParameters.tag) {
            case "pf.dss.endDistraction":
            case "pf.dss.reportCollision":
            case "pf.dss.heartbeatWithIMU":
            case "pf.dss.uploadRiskInfo":
            case "pf.dss.reportRiskBehavior":
                kopBuilder.put("hwId", "safeDriver");
                break;
        }
        kopBuilder.put("mobileType", WsgSecInfo.d0(context));
        kopBuilder.put("ttid", "-1");
        // The signature covers the request body's fields as KOPBuilder extracts them.
        kopBuilder.buildSignMap(requestParameters.body);
        // Streams are not signed by their content but by a placeholder with their length. For
        // example, a 1024-byte file under key "img" adds img=b[1024] to the sign map.
        if (requestParameters.isMultiPart && requestParameters.multiData != null) {
            for (String key : requestParameters.multiData.keySet()) {
                kopBuilder.putSignMap(key, "b[" + requestParameters.multiData.get(key).getLength() + "]");
            }
        }
        return kopBuilder;
    }

    /**
     * Local time plus the offset from the last successful kopTime; with no sync yet, or a skew of
     * 1 second or less, it equals local time.
     */
    public static long getServerTime() {
        return System.currentTimeMillis() + timeDiff;
    }

    /**
     * Must run before any request is sent: it stores the application context and creates the https
     * RPC client that addRequestQueue needs.
     */
    public static void init(Context context) {
        mContext = context.getApplicationContext();
        sHttpsClient = new RpcServiceFactory(context).getRpcClient("https");
    }

    /**
     * True only while the request waits for or runs its build step on the pool; it is already
     * false while the HTTP response is pending.
     */
    public static boolean isRequestInQueue(String requestId) {
        return mRequestIdSet.contains(requestId);
    }

    /**
     * Fetches server time through the normal queue with apiVersion "1.0" and a KopTimeResponse
     * type. Like other requests, it may be cached and retried when network caching is on.
     */
    public static void kopTime(final IHttpListener<KopTimeResponse> callback) {
        addRequestToQueue(new KopTimeRequest(), new SuccessHttpListener<KopTimeResponse>() {
            @Override
            public void onHttpSuccess(KopTimeResponse response) {
                // The offset is only kept when the skew is over 1 second. Smaller drift resets
                // timeDiff to 0. For example, server time
                // 5000 ms ahead gives timeDiff = 5000, and getServerTime() returns local time +
                // 5000.
                if (Math.abs(response.time - System.currentTimeMillis()) > 1000) {
                    timeDiff = response.time - System.currentTimeMillis();
                } else {
                    timeDiff = 0;
                }
                // Reports the new offset, including 0 after a reset, before the caller's callback
                // runs.
                OmegaHelper.trackKopTime(timeDiff);
                if (callback != null) {
                    callback.onHttpSuccess(response);
                }
            }

            @Override
            public void onHttpFailure(ErrorBean error) {
                // The SuccessHttpListener base handling runs before the caller is told, and
                // timeDiff keeps its previous value on failure.
                super.onHttpFailure(error);
                if (callback != null) {
                    callback.onHttpFailure(error);
                }
            }
        }, new TypeToken<ResponseBean<KopTimeResponse>>() {
        }.getType(), "1.0");
    }

    /**
     * 请求失败上报
     *
     * @param t     throwable
     * @param apiId api id
     */
    private static void onHttpFailure(Throwable t, String apiId) {
        // Any failure that is not a KOPException is reported with code -1000.
        onHttpFailure(-1000, t, apiId);
    }

    /**
     * Callback method while request success.
     *
     * @param response result of the http request
     * @param <T>      class extends BaseRequest
     * @param <K>      to parse the response json
     * @throws KOPException to wrap the error happens in the success process.
     */
    private static <T, K> void onHttpSuccess(String response, @NonNull RequestParameters<T, K> requestParameters)
            throws KOPException {
        // Code -1 means the decoded string was empty, as opposed to -3 in onSuccess, where no
        // bytes were read.
        if (TextUtils.isEmpty(response)) {
            throw new KOPException(-1, "Response is empty.", requestParameters.tag);
        }
        Gson gson = new Gson();
        L.i(
                TAG,
                "Request complete."
                        + "  Api:" + requestParameters.tag
                        + "  Time:" + (System.currentTimeMillis() - requestParameters.startTime)
                        + "  Request Body:" + gson.toJson(requestParameters.body)
        );
        ResponseBean<K> responseBean = null;
        try {
            // First tries the caller's full ResponseBean type. Gson errors are logged and leave
            // responseBean null, so the ErrorBean fallback below gets a chance.
            responseBean = gson.fromJson(response, requestParameters.responseType);
        } catch (Exception e) {
            L.e(TAG, "[onHttpSuccess] error when parsing response", e);
        }

        // Fallback: the reply is read as a bare ErrorBean. With code 200 the listener gets null
        // data, and reportHttpSuccess is not called on this path.
        if (responseBean == null) {
            ErrorBean errorBean;
            try {
                // If this also fails, the reply is not usable JSON, and the request fails with
                // code -2.
                errorBean = gson.fromJson(response, ErrorBean.class);
                errorBean.apiName = requestParameters.tag;
            } catch (Exception e) {
                throw new KOPException(-2, "Response can not be parsed to json.", requestParameters.tag);
            }
            // Code 200 counts as success on both paths; any other code becomes a KOPException
            // carrying the server's code and msg.
            if (errorBean.code == 200) {
                if (requestParameters.listener != null) {
                    requestParameters.listener.onHttpSuccess(responseBean == null ? null : responseBean.data);
                }
            } else {
                throw new KOPException(errorBean.code, errorBean.msg, requestParameters.tag);
            }
        } else {
            L.d(TAG, "[onHttpSuccess] response api = " + requestParameters.tag + ", result: " + response);

            // Only this path reports the success to OmegaHelper, after the listener has run.
            if (responseBean.code == 200) {
                if (requestParameters.listener != null) {
                    requestParameters.listener.onHttpSuccess(responseBean == null ? null : responseBean.data);
                }
                reportHttpSuccess(requestParameters.tag);
            } else {
                // Turns a well-formed reply with a non-200 code into a failure, so the listener's
                // onHttpFailure and the retry logic run.
                throw new KOPException(responseBean.code, responseBean.msg, requestParameters.tag);
            }
        }
    }

    /**
     * A null location is ignored, so the previous coordinates stay in use.
     */
    public static void onLocationUpdate(ILocation location) {
        if (location != null) {
            lat = location.getLatitude();
            lng = location.getLongitude();
        }
    }

    /**
     * kop请求失败上报
     *
     * @param errno   errno
     * @param msg     msg
     * @param request request
     */
    private static void reportHttpError(int errno, String msg, String request) {
        // Every failure report goes both to OmegaHelper and to the network log under the api name.
        OmegaHelper.trackHttpError(errno, msg, request);
        LogUtil.info(LogUtil.TAG_NETWORK, "reportHttpError", "'\n' request error:" + request
                + "'\n' errorCode:" + errno + " '\n'msg:" + msg);
    }

    /**
     * kop请求成功上报
     *
     * @param request request
     */
    private static void reportHttpSuccess(String request) {
        OmegaHelper.trackHttpSuccess(request);
        LogUtil.info(LogUtil.TAG_NETWORK, "reportHttpSuccess", "request success:" + request);
    }

    /**
     * Retrieve the result of the request.
     *
     * @param response response wrapper
     * @return bytes through the transmission
     */
    private static byte[] retrieveResponse(HttpRpcResponse response) {
        // -2000 is reported when even getStatus() throws; otherwise the real HTTP status goes into
        // the report.
        int code = -2000;
        try {
            code = response.getStatus();
            // Reads the whole entity stream with a 512-byte buffer.
            return Utils.readFromStream(response.getEntity().getContent(), new byte[512]);
        } catch (IOException e) {
            //网络相关 （超时，连接失败等）错误
            L.e(TAG, "[retrieveResponse] io error", e);
            // Both catch branches return null, which onSuccess turns into a -3 failure.
            OmegaHelper.trackHttpError(code, "io error");
        } catch (Exception e) {
            //非网络错误
            L.e(TAG, "[retrieveResponse] error when parse response", e);
            OmegaHelper.trackHttpError(code, "parsing error");
        }
        return null;
    }

    /**
     * Multipart with a listener and no response type; passing isCached as true keeps the request
     * out of the cache.
     */
    public static <R extends BaseRequest, N> void addMultiPartRequestToQueue(
            R request,
            Map<String, StreamBody> fileMaps,
            IHttpListener<N> httpListener,
            boolean isCached
    ) {
        addMultiPartRequestToQueue(request, fileMaps, httpListener, null, isCached);
    }

    /**
     * JSON request with a listener, default response type and default apiVersion.
     */
    public static <R extends BaseRequest, N> void addRequestToQueue(
            R request,
            IHttpListener<N> httpListener,
            boolean isCached
    ) {
        addRequestToQueue(request, httpListener, null, null, isCached);
    }

    /**
     * With a null throwable the report still goes out, with a null message.
     */
    private static void onHttpFailure(int errorCode, Throwable t, String api) {
        String msg = null;
        if (t != null) {
            msg = t.getMessage();
            L.e(TAG, "[onHttpFailure]", t);
        }
        reportHttpError(errorCode, msg, api);
    }

    /**
     * Multipart with a custom response type; isCached is false, so the request may be cached.
     */
    public static <R extends BaseRequest, N> void addMultiPartRequestToQueue(
            R request,
            Map<String, StreamBody> fileMaps,
            IHttpListener<N> httpListener,
            Type type
    ) {
        addMultiPartRequestToQueue(request, fileMaps, httpListener, type, false);
    }

    /**
     * JSON request with a custom response type and isCached false.
     */
    public static <R extends BaseRequest, N> void addRequestToQueue(
            R request,
            IHttpListener<N> httpListener,
            Type type
    ) {
        addRequestToQueue(request, httpListener, type, null, false);
    }

    /**
     * Queues first and only then writes to the cache. The cache write happens only when the
     * request supports caching, the call is not a cache replay (isCached false) and network
     * caching is enabled.
     */
    public static <R extends BaseRequest, N> void addMultiPartRequestToQueue(
            R request,
            Map<String, StreamBody> fileMaps,
            IHttpListener<N> httpListener,
            Type type,
            boolean isCached
    ) {
        RequestParameters<R, N> requestParameters = buildRequestParameters(request, httpListener, type);
        requestParameters.isMultiPart = true;
        requestParameters.multiData = fileMaps;
        addHttpRequest(request, requestParameters);

        // The stream map is stored with the request, so a replay can rebuild the multipart body.
        if (request.isSupportCache() && !isCached && ApolloUtils.isEnableNetworkCache()) {
            mCacheManager.insertRequest(request, fileMaps);
        }
    }

    /**
     * Passes isCached false, so a request that supports caching is stored when network caching is
     * on.
     */
    public static <R extends BaseRequest, N> void addRequestToQueue(
            R request,
            IHttpListener<N> httpListener,
            Type type,
            String apiVersion
    ) {
        addRequestToQueue(request, httpListener, type, apiVersion, false);
    }

    /**
     * Main JSON entry point that the other addRequestToQueue overloads delegate to.
     */
    public static <R extends BaseRequest, N> void addRequestToQueue(
            R request,
            IHttpListener<N> httpListener,
            Type type,
            String apiVersion,
            boolean isCached
    ) {
        RequestParameters<R, N> requestParameters = buildRequestParameters(request, httpListener, type);
        // An empty or null apiVersion keeps the default already in RequestParameters.
        if (!TextUtils.isEmpty(apiVersion)) {
            requestParameters.apiVersion = apiVersion;
        }
        addHttpRequest(request, requestParameters);

        // Same three-part cache condition as the multipart path, but without stream data.
        if (request.isSupportCache() && !isCached && ApolloUtils.isEnableNetworkCache()) {
            mCacheManager.insertRequest(request);
        }
    }

    /**
     * Unlike the JSON path, this overload sets apiVersion even when it is null or empty.
     */
    public static <R extends BaseRequest, N> void addMultiPartRequestToQueue(
            R request,
            Map<String, StreamBody> fileMaps,
            IHttpListener<N> httpListener,
            Type type,
            boolean isCached,
            String apiVersion
    ) {
        RequestParameters<R, N> requestParameters = buildRequestParameters(request, httpListener, type);
        requestParameters.isMultiPart = true;
        requestParameters.multiData = fileMaps;
        requestParameters.apiVersion = apiVersion;
        addHttpRequest(request, requestParameters);

        if (request.isSupportCache() && !isCached && ApolloUtils.isEnableNetworkCache()) {
            mCacheManager.insertRequest(request, fileMaps);
        }
    }

    /**
     * Orders pool tasks by the request's getPriority(). PriorityBlockingQueue hands out its
     * smallest element first, so a request with a lower priority value runs before one with a
     * higher value. For example, priority 1 is taken before priority 5.
     */
    public abstract static class PriorityRunnable implements Runnable, Comparable<PriorityRunnable> {
        public final BaseRequest request;

        public PriorityRunnable(BaseRequest request) {
            this.request = request;
        }

        @Override
        public int compareTo(PriorityRunnable other) {
            // A task without a request sorts as smaller than anything, so it is taken before tasks
            // that carry requests.
            if (request == null) {
                return -1;
            }
            if ((other == null) || (other.request == null)) {
                return 1;
            }
            // Equal priorities return 0, and PriorityBlockingQueue does not promise
            // first-in-first-out among equal tasks.
            if (request.getPriority() > other.request.getPriority()) {
                return 1;
            } else if (request.getPriority() == other.request.getPriority()) {
                return 0;
            }
            return -1;
        }
    }
}
