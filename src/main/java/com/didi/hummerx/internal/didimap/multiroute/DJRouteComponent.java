/*
 * Fetches a group of alternative driving routes for one route id from a remote service, draws them
 * as styled lines with icons and bubbles on a map, and reports the result to a callback.
 * showRouteWithID passes through requestRoute, which drops repeats within 200 ms and reuses cached
 * routes. Otherwise it queues a Task on a single-thread executor, and getRouteFromORA builds a
 * protobuf request, posts it and converts the reply into DJRoute objects. The result is posted to
 * the main thread, where it is kept only if its task is the latest, is stored in the static
 * mCurrentORARoutes, and is drawn by drawOraRoutes through addLine and the icon and bubble
 * helpers. init must run first; destroy stops work, and the static cache and last-request id are
 * shared by every instance.
 */
package com.didi.hummerx.internal.didimap.multiroute;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.LineStatus;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.collision.AnchorBitmapDescriptor;
import com.didi.common.map.model.collision.CollisionGroup;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.common.map.model.collision.CollisionMarkerOption;
import com.didi.hummerx.internal.didimap.R;
import com.didi.hummerx.internal.didimap.multiroute.Interfaces.IDJRouteCallback;
import com.didi.hummerx.internal.didimap.multiroute.Interfaces.IDJRouteParamGetter;
import com.didi.hummerx.internal.didimap.multiroute.model.DJRoute;
import com.didi.hummerx.internal.didimap.multiroute.model.DJRouteParam;
import com.didi.hummerx.internal.didimap.multiroute.model.DJRouteResult;
import com.didi.hummerx.internal.didimap.multiroute.utils.DJLog;
import com.didi.hummerx.internal.didimap.multiroute.utils.DJUtils;
import com.didi.hummerx.internal.didimap.multiroute.widget.DJRouteTrafficFutureNormalView;
import com.didi.map.sdk.proto.passenger.BubblePageReq;
import com.didi.map.sdk.proto.passenger.BubblePageRes;
import com.didi.map.sdk.proto.passenger.DoublePoint;
import com.didi.map.sdk.proto.passenger.DrawingType;
import com.didi.map.sdk.proto.passenger.EpfOrderType;
import com.didi.map.sdk.proto.passenger.EstimateInfo;
import com.didi.map.sdk.proto.passenger.EstimatedPriceRoute;
import com.didi.map.sdk.proto.passenger.IconType;
import com.didi.map.sdk.proto.passenger.LabelItem;
import com.didi.map.sdk.proto.passenger.TrafficItem;
import com.didi.map.sdk.proto.passenger.VisitorInfo;
import com.didi.map.sdk.proto.passenger.enumOSType;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.sdk.poibase.util.NetUtils;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 多路线组件
 */
public class DJRouteComponent implements IDJRouteComponent {

    private static final String TAG = "DJRouteComponent";
    private static final String RELEASE_BASE_URL = "https://routes.example";             //服务地址
    private static final String TEST_BASE_URL = "https://routes-test.example";            //测试服务地址
    /**
     * Production request endpoint; checkUrl replaces it with the test host plus ORA_TEST_PATH when
     * isUseTestUrl is true, which it is not by default.
     */
    private static final String ORA_URL = RELEASE_BASE_URL + "/bubblepage/";                //ORA接口地址
    private static final String ORA_TEST_HOST = TEST_BASE_URL;                           //测试服务地址
    private static final String ORA_TEST_PATH = "bubblepage/";
    /**
     * Map tags group the elements this component adds, so removeOraMultiRoute and isRouteExist can
     * find or delete them all at once by tag.
     */
    private static final String DJ_CAR_ROUTE_LABEL_MARKER_TAG = "dj_multi_car_route_label_marker_tag";
    private static final String DJ_CAR_ROUTE_BUBBLE_MARKER_TAG = "dj_multi_car_route_bubble_marker_tag";
    private static final String DJ_CAR_ROUTE_TAG = "dj_multi_car_route_tag";

    /**
     * Supplies the Map for drawing, and the Context used for Glide loads, view inflation and the
     * app version.
     */
    private MapView mMapview;
    private IDJRouteCallback iDJRouteCallback;    //路线计算回调
    private String mCurrentOraUrl = ORA_URL;      //当前接口链接，默认生产环境
    private boolean isUseTestUrl = false;         //是否使用测试链接
    private DJRouteParam mDJRouteParam;
    private IDJRouteParamGetter iDJRouteParamGetter;
    /**
     * Container for the icon markers and the future-normal bubble, which use CollisionMarker
     * rather than plain map markers.
     */
    private CollisionGroup collisionGroup;
    private ExecutorService executorService;                  //线程池
    private Future mFuture;                                 //当前任务
    /**
     * Volatile because the worker thread and Glide callbacks read it to stop adding anything after
     * destroy.
     */
    private volatile boolean isInit;                        //是否初始化过
    /**
     * Static, so every instance shares one cached route group; it is replaced on the main thread
     * inside a lock on the class and cleared in place by clearRouteCache and requestRoute.
     */
    private volatile static List<DJRoute> mCurrentORARoutes;
    private DJRouteLabelComponent mRouteLabelComponent;
    /**
     * Created lazily by the Glide callbacks in addInfoIcon; removeOraMultiRoute removes each
     * marker and sets the list back to null.
     */
    private List<CollisionMarker> infoIconMarkers;                  //轨迹icon点
    /**
     * addInfoIcon captures this value before an async load and drops the bitmap if it has changed.
     * Example: a draw captures 3, then a redraw raises it to 4, so a late bitmap tagged 3 is
     * ignored.
     */
    private int mIconGeneration = 0;                        //icon加载批次，路线清除时递增
    /**
     * Set by showRouteWithID and matched by getCurrentMRoute; destroy resets it to -1.
     */
    private long mCurrentRouteId = -1;                      //当前绘制细路线路ID
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());
    /**
     * When true, loaded icon bitmaps are scaled to two thirds of their size in onResourceReady.
     */
    private boolean isUse2X = false;
    /**
     * Gates addInfoBubble for every label in addRouteExtraInfo.
     */
    private boolean isShowSingleLineBubble = true;           //每条路线是否显示气泡，默认true 显示
    //保存上一次请求路线结果的ID
    private volatile static long mLastUse2ReqRouteId = -1;

    /**
     * Incremented for each submitted Task; a result is applied only when its task id still equals
     * this value.
     */
    private AtomicInteger mLatestTaskId = new AtomicInteger(0);
    private CollisionMarker trafficExplainMarker;           //趋势多路线，icon轨迹点
    private CollisionMarker trafficExplainBubble;         //趋势多路线特殊轨迹点气泡
    /**
     * Time of the last requestRoute call, used for the 200 ms repeat filter; it is updated even
     * when the call is then filtered.
     */
    private volatile long mLastRequestTime;                 //上一次范围运单变化请求时间 用于屏蔽过于频繁的events发生
    /**
     * Compared with the new param's orderType so a change of order type forces a fresh request
     * even for the same route id.
     */
    private int mLastOrderType = 0;                         //上一次请求idType，是预约还是立即

    /**
     * Route id of the last request that passed the filter; a repeat of it within 200 ms with the
     * same order type is dropped.
     */
    private volatile long routeIdUse2Filter = -1;           //上一次使用的路线ID，过滤重复events触发，会和events发生时，已创建的路线id做对比

    /**
     * Restarted by each showFutureNormalBubble call; after 8000 ms it hides the future-normal
     * bubble, and its 1000 ms ticks do nothing.
     */
    private final CountDownTimer countDownTimer = createCountDownTimer();

    /**
     * A second call is ignored while isInit is true. The single-thread executor runs route fetches
     * one at a time in the order they were submitted.
     */
    @Override
    public void init(@NonNull Context context, @NonNull MapView mapView, @NonNull CollisionGroup collisionGroup) {
        if (isInit) {
            DJLog.i(TAG, "--It's already initialized.");
            return;
        }
        DJLog.i(TAG, "--init");
        isInit = true;
        mMapview = mapView;
        this.collisionGroup = collisionGroup;

        // The label component receives the selected route and the tab route list through
        // onRouteShowChange.
        mRouteLabelComponent = new DJRouteLabelComponent(context, this, mapView, collisionGroup);
        //创建单线程线程池
        executorService = Executors.newSingleThreadExecutor();
    }

    /**
     * The getter is called again on every requestRoute, so parameter changes apply to the next
     * request.
     */
    @Override
    public void setRouteParamGetter(IDJRouteParamGetter iDJRouteParamGetter) {
        this.iDJRouteParamGetter = iDJRouteParamGetter;
    }

    /**
     * Does nothing before init. Records the id for getCurrentMRoute, then hands it to
     * requestRoute, which may answer from the cache or start a fetch.
     */
    @MainThread
    @Override
    public void showRouteWithID(long routeId) {
        if (!isInit) {
            DJLog.i(TAG, "--It can't execute showRouteWithID()," +
                    "because it is no init, " +
                    " routeId:" + routeId);
            return;
        }

        //缓存当前routeId
        mCurrentRouteId = routeId;
        DJLog.i(TAG, "--showRouteWithID" + " routeId:" + routeId);
        requestRoute(routeId);
    }

    /**
     * Clears every drawn element but keeps the cached routes. The label component then gets no
     * selected route and the selectable, non-explainable, normal-type routes from the cache.
     */
    @Override
    public void removeRoute() {
        removeOraMultiRoute();
        List<DJRoute> normalRoutes = new ArrayList<>();
        if (mCurrentORARoutes != null) {
            for (int i = 0; i < mCurrentORARoutes.size(); i++) {
                DJRoute route = mCurrentORARoutes.get(i);
                if (route.isSelectable() && !route.isExplainable()
                        && (route.getdType() == null || route.getdType() == DrawingType.Normal)) {
                    normalRoutes.add(mCurrentORARoutes.get(i));
                }
            }
        }
        //全部删除的话
        onRouteShowChange(null, normalRoutes);
    }

    /**
     * True only when the map holds at least one element under the route line tag; false with no
     * map view or no map.
     */
    @Override
    public boolean isRouteExist() {
        if (mMapview != null) {
            Map map = mMapview.getMap();
            if (map == null) return false;
            List<IMapElement> lines = map.getElementsByTag(DJ_CAR_ROUTE_TAG);
            if (lines != null && lines.size() > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isInit() {
        return isInit;
    }

    @Override
    public void setRouteCallback(@Nullable IDJRouteCallback iDJRouteCallback) {
        this.iDJRouteCallback = iDJRouteCallback;
    }

    /**
     * isInit is cleared first so a running Task, pending main-thread posts and Glide callbacks
     * bail out. clearRouteCache is static, so this also empties the cache seen by other instances.
     * shutdownNow interrupts a running fetch, and setting the executor to null lets requestRoute
     * create a new one later.
     */
    @Override
    public void destroy() {
        DJLog.i(TAG, "destroy");
        isInit = false;
        this.removeRoute();
        clearRouteCache();
        mCurrentRouteId = -1;
        routeIdUse2Filter = -1;
        //停止所有任务
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdownNow();
            executorService = null;
        }
        this.countDownTimer.cancel();
    }

    /**
     * Collects the Line set on each non-null cached route by the last draw, in cache order.
     */
    @Override
    public List<IMapElement> getAllRouteElements() {
        List<IMapElement> allRouteElements = new ArrayList<>();
        if (mCurrentORARoutes != null) {
            for (int i = 0; i < mCurrentORARoutes.size(); i++) {
                DJRoute djRoute = mCurrentORARoutes.get(i);
                if (djRoute != null) {
                    allRouteElements.add(djRoute.getLine());
                }
            }
        }
        return allRouteElements;
    }

    //清除缓存的路线数据
    public static void clearRouteCache() {
        mLastUse2ReqRouteId = -1;
        if (mCurrentORARoutes != null) {
            try {
                mCurrentORARoutes.clear();
            } catch (Exception e) {
                DJLog.i(TAG, "清除路线缓存失败!" + e.toString());
            }
        }
    }

    /**
     * Runs one fetch on the executor. The task id travels with it so a newer request can make its
     * result be dropped. Any exception escaping the fetch is reported as code 2, unless the
     * component was destroyed meanwhile.
     */
    public class Task implements Runnable {
        private int taskId;
        private long routeId;
        private boolean finalIsNeedAddTipsNum;

        public Task(int taskId, long routeId, boolean finalIsNeedAddTipsNum) {
            this.taskId = taskId;
            this.routeId = routeId;
            this.finalIsNeedAddTipsNum = finalIsNeedAddTipsNum;
        }

        @Override
        public void run() {
            try {
                getRouteFromORA(taskId, routeId, finalIsNeedAddTipsNum);
            } catch (Exception e) {
                e.printStackTrace();
                DJLog.i(TAG, "Exception in task,msg=" + e.getMessage());
                if (isInit) {
                    notifyDJCalculateRouteFinish(2, "exception-in-task");
                }
            }
        }
    }

    //通过路线ID，请求路线信息
    private synchronized void requestRoute(final long newRouteId) {
        long now = System.currentTimeMillis();
        long interval = now - mLastRequestTime;
        mLastRequestTime = now;

        boolean isOrderTypeChanged = false;
        // The assignment refreshes mDJRouteParam for getRouteFromORA on every call; if the getter
        // returns null, the previous param stays in use and no order-type change is detected.
        if (iDJRouteParamGetter != null && (mDJRouteParam = iDJRouteParamGetter.getParam()) != null) {
            DJLog.i(TAG, "requestRoute djRouteParam：" + mDJRouteParam.toString());
            isOrderTypeChanged = mLastOrderType != mDJRouteParam.orderType;
            //记录当前的订单type
            mLastOrderType = mDJRouteParam.orderType;
        }

        DJLog.i(TAG, "< 业务线触发重新绘制路线 routeId = " + newRouteId + "，请求间隔 : " + interval + " ms"
                + " | MultiCarRoute：" + toString()
                + " | Thread:" + Thread.currentThread().getName());

        //屏蔽200毫秒内过于频繁的events发生
        if (interval < 200) {
            //用新的ID和上一次的ID进行比较，如果相等，就屏蔽本次请求，如果不相等，正常请求
            if (routeIdUse2Filter == newRouteId && !isOrderTypeChanged) {
                DJLog.i(TAG, "< 请求间隔 < 200 毫秒 ！！！， 重复 routeId，过滤本次请求 ！>");
                return;
            } else {
                DJLog.i(TAG, "< 请求间隔 < 200 毫秒 ！！！， 可用 routeId，放行 >");
            }
        }

        //保存对比值
        routeIdUse2Filter = newRouteId;

        //如果routeId一样，且底图上已有路线，直接通知回调，否则走请求
        if (mLastUse2ReqRouteId == newRouteId && !isOrderTypeChanged) {
            // First cache hit: the same id as the last fetched request with lines still on the map
            // only re-sends the cached routes to the callback.
            List<IMapElement> lines = mMapview.getMap().getElementsByTag(DJ_CAR_ROUTE_TAG);
            if (lines != null && lines.size() > 0) {
                DJLog.i(TAG, "< routeId 相等，mLastUse2ReqRouteId ＝ " + mLastUse2ReqRouteId + " | newRouteId = " + newRouteId + "  底图上存在路线，直接 return ！>");

                //更新路线数据
                notifyDJCalculateRouteFinish(0, "成功：命中缓存1", mCurrentORARoutes);
                return;
            }
        } else {
            DJLog.i(TAG, "< routeId 不相等，mLastUse2ReqRouteId ＝  " + mLastUse2ReqRouteId + " | newRouteId = " + newRouteId + ">");
        }

        // Recorded before the next check so a later call with the same id can hit the first cache
        // branch.
        mLastUse2ReqRouteId = newRouteId;

        //如果当前的id已经有计算好的路线，直接绘制即可
        if (!isOrderTypeChanged && isCurrentRoutesIncludeThisRouteId(newRouteId)) {
            if (mCurrentORARoutes != null) {
                //绘制路线，刷新高亮状态
                drawOraRoutes(mCurrentORARoutes, true);
                mLastUse2ReqRouteId = newRouteId;
                DJLog.i(TAG, "< 命中缓存！，刷新路线高亮状态，然后 return ！");
                //更新路线数据
                notifyDJCalculateRouteFinish(0, "成功：命中缓存2", mCurrentORARoutes);
                return;
            }
        } else {
            DJLog.i(TAG, "< 未命中缓存！，需要重新请求路线 ！");
        }

        //通过 routeId 请求到现在该路线时，需要将地图上所有路线清空并将包含这条路线的新路线组 绘制到地图上
        removeOraMultiRoute();
        if (mCurrentORARoutes != null) {
            mCurrentORARoutes.clear();
        }

        //保存上次请求的ID
        mLastUse2ReqRouteId = newRouteId;

        // destroy sets the executor to null, so it is rebuilt here when requests resume.
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }

        // Tasks already queued still run, but once this id is taken their results fail the
        // latest-task check and are discarded.
        Task task = new Task(mLatestTaskId.incrementAndGet(), newRouteId, true);
        mFuture = executorService.submit(task);
    }

    //是否包含此路线id
    private boolean isCurrentRoutesIncludeThisRouteId(long newIncomingRouteId) {
        if (mCurrentORARoutes != null && mCurrentORARoutes.size() > 0) {
            for (DJRoute route : mCurrentORARoutes) {
                if (route != null && route.getRouteId() == newIncomingRouteId) {
                    //只要包含一条，即返回true
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reports a result with no routes, as used by every error path.
     */
    private void notifyDJCalculateRouteFinish(int code, String msg) {
        notifyDJCalculateRouteFinish(code, msg, null);
    }

    /**
     * The routes are filtered before being wrapped. The callback always runs on the main thread:
     * calls from the worker thread are posted to mUIHandler, and main-thread calls run at once.
     */
    private void notifyDJCalculateRouteFinish(int code, String msg, @Nullable List<DJRoute> routes) {
        List<DJRoute> resultRoutes = filterExplainableRoute(routes);
        final DJRouteResult result = new DJRouteResult(code, msg, resultRoutes);
        //回调方法在主线程 调用
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mUIHandler.post(() -> {
                //回调接口信息
                if (iDJRouteCallback != null) {
                    iDJRouteCallback.onCalculateRouteFinish(result);
                }
            });
        } else {
            //回调接口信息
            if (iDJRouteCallback != null) {
                iDJRouteCallback.onCalculateRouteFinish(result);
            }
        }
    }

    /**
     * Keeps only routes that are selectable, not explainable, and of Normal or null drawing type.
     * Null input gives null, and an empty list gives an empty list.
     */
    @Nullable
    private List<DJRoute> filterExplainableRoute(@Nullable List<DJRoute> routes) {
        List<DJRoute> results = null;
        if (routes != null) {
            results = new ArrayList<>();
            for (DJRoute route : routes) {
                if ((route.getdType() == null || route.getdType() == DrawingType.Normal)
                        && route.isSelectable() && !route.isExplainable()) {
                    results.add(route);
                }
            }
        }
        return results;
    }

    /**
     * 获取Routes数据，每条路线数据
     *
     * @param newRouteId
     */
    private void getRouteFromORA(final int taskId, final long newRouteId, final boolean finalIsNeedAddTipsNum) {
        DJLog.i(TAG, "< ------ 请求 ORA 获取路线" + "taskId:" + taskId + ",routeId:" + newRouteId + " ------ > ");
        final VisitorInfo.Builder visitorInfoBuilder;
        final BubblePageReq.Builder builder;
        checkUrl();

        // Device fields are sent as empty strings. The timestamp is in seconds, e.g. 12,345,678 ms
        // becomes 12,345 s after integer division.
        visitorInfoBuilder = new VisitorInfo.Builder();
        visitorInfoBuilder.imei = "";
        visitorInfoBuilder.phoneNum = "";
        visitorInfoBuilder.OS = enumOSType.Android;
        visitorInfoBuilder.timeStampSec = System.currentTimeMillis() / 1000;
        visitorInfoBuilder.didiVersion = WsgSecInfo.getAppVersionName(mMapview.getContext().getApplicationContext());
        if (mDJRouteParam != null) {
            visitorInfoBuilder.token = mDJRouteParam.token;
        } else {
            DJLog.i(TAG, "djRouteParam is null");
        }
        VisitorInfo visitorInfo = visitorInfoBuilder.build();


        // Defaults used when no param is available: normal order type and route type 2.
        builder = new BubblePageReq.Builder();
        builder.estimateRouteID = newRouteId;
        builder.visitorInfo = visitorInfo;
        builder.lang = LocaleCodeHolder.getInstance().getCurrentLang();
        builder.orderType = EpfOrderType.NormalType;
        builder.routeType = 2;

        if (mDJRouteParam != null) {
            builder.bizType = mDJRouteParam.bizType;
            builder.startCityID = mDJRouteParam.startCityID;
            builder.endCityID = mDJRouteParam.endCityID;
            // A non-numeric uid is logged and leaves passengerID unset on the builder, while an
            // empty uid sends 0.
            if (!TextUtils.isEmpty(mDJRouteParam.uid)) {
                try {
                    builder.passengerID = Long.valueOf(mDJRouteParam.uid);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                builder.passengerID = 0L;
            }

            // orderType 0 maps to NormalType and 1 to Appointed; any other value keeps the
            // NormalType set above.
            if (mDJRouteParam.orderType == 0) {
                builder.orderType = EpfOrderType.NormalType;
            } else if (mDJRouteParam.orderType == 1) {
                builder.orderType = EpfOrderType.Appointed;
            }
            builder.routeType = mDJRouteParam.routeType;
        }
        final BubblePageReq bubblePageReq = builder.build();

        try {
            BubblePageRes bubblePageRes = null;
            try {
                // The network helper is set up lazily with the map's context on first use.
                if (!NetUtils.isReady()) {
                    NetUtils.init(mMapview.getContext());
                }
                // If destroy ran while this task waited, it returns without sending and without
                // notifying.
                if (!isInit) {
                    return;
                }
                // The serialized request is posted as the body and the raw reply is decoded with
                // Wire into BubblePageRes.
                byte[] reponses = NetUtils.postForm(mCurrentOraUrl, bubblePageReq.toByteArray());
                bubblePageRes = new Wire().parseFrom(reponses, BubblePageRes.class);
            } catch (IOException e) {
                e.printStackTrace();
                DJLog.i(TAG, "doPost err：" + e.getMessage());
            }
            if ((null != bubblePageRes && null != bubblePageRes.ret) && 0 != bubblePageRes.ret) {
                DJLog.i(TAG, "doPost," + "ret=" + bubblePageRes.ret);
            }
            // A missing response, a missing ret or any non-zero ret is treated as a failure.
            if (bubblePageRes == null || bubblePageRes.ret == null || bubblePageRes.ret != 0) {
                DJLog.i(TAG, "< ORA 算路异常A，删除路线并通知代驾业务> code=2," + "msg=" + ((bubblePageRes == null) ? "res is null" :
                        ((bubblePageRes.ret == null) ? "res.ret is null" : "ret=" + bubblePageRes.ret + ",msg=" + bubblePageRes.msg)));
                //其他情况下，通知回调方法
                notifyDJCalculateRouteFinish(2, "Res err");
                return;
            }
            //处理返回包
            EstimateInfo estimateInfo = bubblePageRes.estimateInfo;
            if (estimateInfo == null) {
                DJLog.i(TAG, "< ORA 算路异常B，删除路线并通知代驾业务> estimateInfo is null," + "code=" + bubblePageRes.ret);
                //其他情况下，通知回调方法
                notifyDJCalculateRouteFinish(2, "EstimateInfo is null");
                return;
            }
            List<EstimatedPriceRoute> responseRoutes = estimateInfo.route;
            final List<DJRoute> routes = new ArrayList<>();
            // Converts each returned route into a DJRoute. Null geo points are skipped, and a
            // missing ETA, distance, route id or collected flag leaves the DJRoute's own value.
            if (responseRoutes != null && responseRoutes.size() > 0) {
                for (int i = 0; i < responseRoutes.size(); i++) {
                    EstimatedPriceRoute responseRoute = responseRoutes.get(i);
                    DJRoute djRoute = new DJRoute();

                    List<DoublePoint> geo = responseRoute.geo;
                    if (geo != null && geo.size() > 0) {
                        List<LatLng> points = new ArrayList<>();
                        for (DoublePoint point : geo) {
                            if (point != null) {
                                points.add(new LatLng(point.lat.floatValue(), point.lng.floatValue()));
                            }
                        }
                        djRoute.setRoutePoints(points);
                    }

                    if (responseRoute.ETASec != null) {
                        djRoute.setEta(responseRoute.ETASec);
                    }

                    if (responseRoute.EDAMeter != null) {
                        djRoute.setEda(responseRoute.EDAMeter);
                    }

                    djRoute.setRouteLabel(responseRoute.routeLabel);
                    djRoute.setRbTraceId(responseRoute.rbTraceId);

                    if (responseRoute.routeID != null) {
                        djRoute.setRouteId(responseRoute.routeID);
                    }

                    // Null flags from the response count as false.
                    boolean isSelectable = false;
                    if (responseRoute.isSelectable != null) {
                        isSelectable = responseRoute.isSelectable;
                    }
                    djRoute.setSelectable(isSelectable);

                    boolean isExplainable = false;
                    if (responseRoute.isExplainable != null) {
                        isExplainable = responseRoute.isExplainable;
                    }
                    djRoute.setExplainable(isExplainable);
                    djRoute.setdType(responseRoute.dtype);

                    djRoute.setLabelItems(responseRoute.label);
                    djRoute.setTrafficItems(responseRoute.traffic);
                    djRoute.setAppointedDetail(responseRoute.appointedDetail);
                    //设置第一条路线的状态是高亮
                    djRoute.setHighLight(i == 0);
                    djRoute.setEstimatedUniqueRouteList(responseRoute.uniqueRoutes);
                    djRoute.setAdvantageLabel(responseRoute.advantageLabel);
                    if (responseRoute.isCollected != null) {
                        djRoute.setCollected(responseRoute.isCollected);
                    }
                    djRoute.setRouteFeature(responseRoute.rf);
                    // The same toast text from the estimate info is copied into every route.
                    djRoute.setNoCollectToast(bubblePageRes.estimateInfo.noCollectToast);
                    routes.add(djRoute);
                }
            }

            // Drawing and storing happen on the main thread. The class lock matches the static
            // cache, and the isInit and task-id checks drop results from destroyed components or
            // superseded tasks. Example: tasks 5 and 6 are queued; when 5 delivers, the latest id
            // is 6, so its routes are dropped.
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (DJRouteComponent.class) {
                        if (!isInit) {
                            return;
                        }
                        if (taskId != mLatestTaskId.get()) {
                            DJLog.i(TAG, "不是最新任务，丢弃，taskID：" + taskId);
                            return;
                        }

                        mCurrentORARoutes = routes;

                        // An empty reply clears the map and reports code 1, which is distinct from
                        // the code 2 errors.
                        if (CollectionUtil.isEmpty(mCurrentORARoutes)) {
                            DJLog.i(TAG, "< ORA 无路线数据返回，删除路线并通知代驾业务，routes.size() = 0 >");
                            removeOraMultiRoute();
                            //通知回调方法
                            notifyDJCalculateRouteFinish(1, "No route return");
                        } else {
                            DJLog.i(TAG, "< ORA 路线数据返回成功，绘制路线并通知代驾业务，routes.size() = " + mCurrentORARoutes.size() + " >");
                            //绘制路线、刷新气泡等
                            drawOraRoutes(routes, finalIsNeedAddTipsNum);
                            //通知回调
                            notifyDJCalculateRouteFinish(0, "成功", routes);
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            DJLog.i(TAG, "添加路线发生意外，已退出,msg=" + e.getMessage());
            notifyDJCalculateRouteFinish(2, "exception-in-addRoutes");
        }
    }

    /**
     * Recomputed before every request, so a change to isUseTestUrl affects the next fetch.
     */
    private void checkUrl() {
        if (isUseTestUrl) {
            mCurrentOraUrl = ORA_TEST_HOST + "/" + ORA_TEST_PATH;
        } else {
            mCurrentOraUrl = ORA_URL;
        }
    }

    //删除地图上的ORA路线
    private void removeOraMultiRoute() {
        mIconGeneration++;
        if (mMapview != null) {
            Map map = mMapview.getMap();
            if (map != null) {
                List<IMapElement> caroutes = map.getElementsByTag(DJ_CAR_ROUTE_TAG);
                if (caroutes != null && caroutes.size() > 0) {
                    map.removeElementsByTag(DJ_CAR_ROUTE_TAG);
                }

                List<IMapElement> bubbles = map.getElementsByTag(DJ_CAR_ROUTE_BUBBLE_MARKER_TAG);
                if (bubbles != null && bubbles.size() > 0) {
                    map.removeElementsByTag(DJ_CAR_ROUTE_BUBBLE_MARKER_TAG);
                }

                List<IMapElement> labels = map.getElementsByTag(DJ_CAR_ROUTE_LABEL_MARKER_TAG);
                if (labels != null && labels.size() > 0) {
                    map.removeElementsByTag(DJ_CAR_ROUTE_LABEL_MARKER_TAG);
                }

                if (trafficExplainMarker != null) {
                    trafficExplainMarker.remove();
                    trafficExplainMarker = null;
                }

                if (trafficExplainBubble != null) {
                    trafficExplainBubble.remove();
                    trafficExplainBubble = null;
                }
            }
        }
        if (!CollectionUtil.isEmpty(infoIconMarkers)) {
            for (CollisionMarker infoIconMarker : infoIconMarkers) {
                infoIconMarker.remove();
            }
            infoIconMarkers.clear();
            infoIconMarkers = null;
        }

    }

    //绘制ORA获取到的路线到地图上
    private void drawOraRoutes(List<DJRoute> routes, boolean isNeedAddTipsNum) {
        removeOraMultiRoute();
        if (CollectionUtil.isEmpty(routes)) {
            onRouteShowChange(null, routes);
            return;
        }

        List<DJRoute> routesNormal = new ArrayList<>();
        int count = routes.size();
        int highLightIndex = 0;

        boolean[] specialRoutes = new boolean[count];
        boolean[] normalRoutes = new boolean[count];

        for (int i = 0; i < routes.size(); i++) {
            DJRoute route = routes.get(i);
            if (route != null) {
                if (route.isHighLight()) {
                    //处理高亮路线
                    highLightIndex = i;
                } else {
                    if (route.getdType() != null && route.getdType() != DrawingType.Normal) {
                        //处理特殊路线
                        specialRoutes[i] = true;
                    } else {
                        //处理普通路线
                        normalRoutes[i] = true;
                    }
                }
            }
        }

        for (int i = 0; i < specialRoutes.length; i++) {
            if (specialRoutes[i]) {
                addLine(routes.get(i), isNeedAddTipsNum, i);
            }
        }

        for (int i = 0; i < normalRoutes.length; i++) {
            if (normalRoutes[i] && i != highLightIndex) {
                addLine(routes.get(i), isNeedAddTipsNum, i);
            }
        }

        //新增路线tab，可用路线集合
        for (int i = 0; i < routes.size(); i++) {
            DJRoute route = routes.get(i);
            if (route.isSelectable() && !route.isExplainable()
                    && (route.getdType() == null || route.getdType() == DrawingType.Normal)) {
                routesNormal.add(routes.get(i));
            }
        }

        addLine(routes.get(highLightIndex), isNeedAddTipsNum, highLightIndex);
        //回调tab路线集合
        onRouteShowChange(routes.get(highLightIndex), routesNormal);
    }

    //添加一条路线到底图
    private void addLine(DJRoute route, boolean isNeedAddTipsNum, int priority) {
        DJLog.i(TAG, "< addLine --- 添加一条路线 >");
        if (mMapview == null || route == null) return;
        Map map = mMapview.getMap();
        if (map == null) return;
        if (route.isHighLight() || route.isExplainable()) {
            map.setZOrderLevel(103);
        } else {
            //设置z序
            map.setZOrderLevel(102);
        }
        LineOptions lineOptions;
        if (route.isHighLight() || route.isSelectable()) {
            //高亮或可选路线
            lineOptions = getLineOptions(true, 0, 1, route,
                    DJUtils.dip2px(mMapview.getContext(), 10));
        } else {
            // NoPassing lines drop traffic colouring, use colour index 4 and line type 0, and are
            // then given a fixed translucent colour.
            if (route.getdType() == DrawingType.NoPassing) {
                //标红路线
                lineOptions = getLineOptions(false, 4, 0, route,
                        DJUtils.dip2px(mMapview.getContext(), 7));
                //设置#FF8E8E透明度为0.5
                lineOptions.setColor(Color.parseColor("#80FF8E8E"));

            } else if (route.getdType() == DrawingType.NotRecommend) {
                //不推荐路线
                lineOptions = getLineOptions(true, 0, 0, route,
                        DJUtils.dip2px(mMapview.getContext(), 4));
            } else {
                //设置普通路线 路线固定一个颜色
                lineOptions = getLineOptions(true, 0, 1, route,
                        DJUtils.dip2px(mMapview.getContext(), 7));
            }
        }
        // Re-checked right before touching the map so a destroy during styling adds nothing.
        if (!isInit) return;
        Line line = map.addLine(DJ_CAR_ROUTE_TAG, lineOptions);
        route.setLine(line);
        map.setZOrderLevel(101);
        addRouteExtraInfo(route, isNeedAddTipsNum);

        // The click resolves the line back to a cached route by equality, so lines whose group has
        // since been replaced find nothing and the click is ignored.
        if (line != null) {
            line.setOnLineClickListener(new Map.OnLineClickListener() {
                @Override
                public void onLineClick(Line line) {
                    DJRoute sourceRoute = findSourceRouteDataWithLine(line);
                    if (sourceRoute == null) {
                        return;
                    }
                    doRouteLineClick(sourceRoute, isNeedAddTipsNum);
                }
            });
        }
    }

    private DJRoute findSourceRouteDataWithLine(Line line) {
        if (line != null && mCurrentORARoutes != null) {
            for (DJRoute route : mCurrentORARoutes) {
                if (route != null && route.getLine() != null) {
                    if (line.equals(route.getLine())) {
                        return route;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Taps on non-selectable or explainable routes and on the already highlighted route change
     * nothing. Otherwise every cached route loses its highlight, this one gains it, the whole
     * group is redrawn, and the callback hears of the click.
     */
    private void doRouteLineClick(DJRoute route, boolean isNeedAddTipsNum) {
        if (route == null) {
            return;
        }
        if (!route.isSelectable() || route.isExplainable()) {
            if (route.isHighLight()) {
                getCurrentRouteTipsType();
            }
            return;
        }
        if (route.isHighLight()) {
            return;
        }
        //取消原路线高亮,高亮当前点击的路线
        if (mCurrentORARoutes != null) {
            for (DJRoute routeItem : mCurrentORARoutes) {
                if (routeItem != null && routeItem.isHighLight()) {
                    routeItem.setHighLight(false);
                }
            }
        }

        route.setHighLight(true);
        drawOraRoutes(mCurrentORARoutes, isNeedAddTipsNum);

        if (iDJRouteCallback != null) {
            DJLog.i(TAG, "< 用户点击切换路线，通知业务线，routeId ＝ " + route.getRouteId());
            iDJRouteCallback.onRouteItemClicked(route);
        }
    }

    /**
     * Places one icon, and when enabled a bubble, per non-null label. Explainable routes locate
     * the label by geoIdx into the route points, so with 10 points a geoIdx of 10 is skipped.
     * Other routes use the label's own coordinates and skip it if either is missing.
     */
    private void addRouteExtraInfo(DJRoute route, boolean isNeedAddTipsNum) {
        List<LabelItem> labels = route.getLabelItems();
        if (labels == null || labels.size() <= 0) return;
        for (int i = 0; i < labels.size(); i++) {
            LabelItem label = labels.get(i);
            if (label == null) continue;
            if (route.isExplainable()) {
                List<LatLng> points = route.getRoutePoints();
                if (points == null || points.size() <= 0) {
                    continue;
                }
                if (label.geoIdx == null || label.geoIdx < 0 || label.geoIdx >= points.size()) {
                    continue;
                }
                addInfoIcon(label.iconType, points.get(label.geoIdx), label.iconUrl, label.buddleContent, isNeedAddTipsNum);
                if (isShowSingleLineBubble) {
                    addInfoBubble(label.buddleContent, points.get(label.geoIdx), isNeedAddTipsNum);
                }
            } else {
                if (label.geo == null || label.geo.lat == null || label.geo.lng == null) {
                    continue;
                }
                LatLng pos = new LatLng(label.geo.lat.floatValue(), label.geo.lng.floatValue());
                addInfoIcon(label.iconType, pos, label.iconUrl, label.buddleContent, isNeedAddTipsNum);
                if (isShowSingleLineBubble) {
                    addInfoBubble(label.buddleContent, pos, isNeedAddTipsNum);
                }
            }
        }
    }

    /**
     * Marker options are built at once, but the marker is only added when Glide delivers the
     * bitmap or fails, on the main thread. A one-element array lets the callbacks reach the
     * options. WillNormal icons first remove any earlier future-normal icon and bubble, so only
     * one pair exists at a time.
     */
    private void addInfoIcon(IconType iconType, LatLng pos, String iconUrl, String descriptions, boolean isNeedAddTipsNum) {
        boolean isFutureNormal = (iconType == IconType.WillNormal);
        if (iconType == null || pos == null) {
            return;
        }
        DJLog.i(TAG, "isFutureNormal：" + isFutureNormal
                + "---trafficExplainMarker == null" + (trafficExplainMarker == null));
        if (isFutureNormal) {
            if (trafficExplainMarker != null) {
                trafficExplainMarker.remove();
                trafficExplainMarker = null;
                trafficExplainBubble.remove();
                trafficExplainBubble = null;
            }
        }

        final CollisionMarkerOption[] markerOptions = {new CollisionMarkerOption(pos)};
        markerOptions[0].setType(16);
        markerOptions[0].setCollisionEnabled(false);
        markerOptions[0].setAnchorOffset(89.0f);
        markerOptions[0].setFixed(true);
        markerOptions[0].setPriority(98);

        if (!isInit) return;
        if (collisionGroup == null) return;
        // The generation captured here is compared in both callbacks; a redraw in between bumps it
        // and the late icon is dropped.
        final int generation = mIconGeneration;
        SimpleTarget target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> glideAnimation) {
                if (!isInit || generation != mIconGeneration) return;
                // With isUse2X a 90x60 bitmap is scaled to 60x40 by integer arithmetic; a zero
                // width leaves it unscaled.
                Bitmap srcBitmap = isUse2X && resource.getWidth() > 0 ? DJUtils.zoomImage(resource, resource.getWidth() * 2 / 3, resource.getHeight() * 2 / 3) : resource;
                markerOptions[0].getAnchors().add(new AnchorBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(srcBitmap), 0.5f, 0.5f));
                CollisionMarker infoIconMarker = collisionGroup.addMarker(markerOptions[0]);
                infoIconMarker.setVisible(true);
                if (infoIconMarkers == null) {
                    infoIconMarkers = new ArrayList<>();
                }
                infoIconMarkers.add(infoIconMarker);
                if (isFutureNormal && !TextUtils.isEmpty(descriptions)) {
                    // Storing the marker before showing the bubble matters:
                    // createFurtureNormalBubbleOption reads its bounds.
                    trafficExplainMarker = infoIconMarker;

                    setIconMarkerListener(infoIconMarker, pos, descriptions);
                }

            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (!isInit || generation != mIconGeneration) return;
                // A failed load falls back to the bundled default label drawable, and the marker
                // is then handled as on success.
                markerOptions[0].getAnchors().add(new AnchorBitmapDescriptor(BitmapDescriptorFactory.fromResource(mMapview.getContext(),
                        R.drawable.dj_car_route_default_label), 0.5f, 0.5f));
                CollisionMarker infoIconMarker = collisionGroup.addMarker(markerOptions[0]);
                infoIconMarker.setVisible(true);
                if (infoIconMarkers == null) {
                    infoIconMarkers = new ArrayList<>();
                }
                infoIconMarkers.add(infoIconMarker);
                if (isFutureNormal && !TextUtils.isEmpty(descriptions)) {
                    trafficExplainMarker = infoIconMarker;

                    setIconMarkerListener(infoIconMarker, pos, descriptions);
                }
            }
        };

        // Glide loads the icon URL as a bitmap into the target above.
        Glide.with(mMapview.getContext()).asBitmap().load(iconUrl).into(target);

    }

    /**
     * Tapping the icon re-shows the bubble and restarts its timer; returning false leaves the
     * click unconsumed. The bubble is also shown at once when the icon is added.
     */
    private void setIconMarkerListener(CollisionMarker infoIconMarker, LatLng pos, String descriptions) {
        DJLog.i(TAG, "setIconMarkerListener");
        infoIconMarker.setClickListener(new CollisionMarker.OnCollisionMarkerClickListener() {

            @Override
            public boolean onMarkerClick(float clickX, float clickY) {
                return false;
            }

            @Override
            public boolean onMarkerClick() {
                showFutureNormalBubble(pos, descriptions);
                return false;
            }
        });

        //添加完成，立即展示趋势多路线的特殊气泡
        showFutureNormalBubble(pos, descriptions);

    }

    /**
     * Each call restarts the 8 s hide timer. The bubble marker is created once and only made
     * visible again afterwards, until removeOraMultiRoute or a new WillNormal icon removes it.
     */
    private void showFutureNormalBubble(LatLng pos, String descriptions) {
        DJLog.i(TAG, "8秒计时开始，展示willNormal气泡" + "--trafficExplainBubble==null" + (trafficExplainBubble == null)
                + "collisionGroup==null" + (collisionGroup == null));
        countDownTimer.start();
        //添加趋势多路线特殊气泡
        if (trafficExplainBubble == null) {
            if (collisionGroup != null) {
                CollisionMarkerOption markerOption = createFurtureNormalBubbleOption(pos, mMapview.getContext(), descriptions);
                trafficExplainBubble = collisionGroup.addMarker(markerOption);
            }
        } else {
            trafficExplainBubble.setVisible(true);
        }
    }

    /**
     * Four anchored bitmaps (up-left, up-right, down-left, down-right) let the collision group
     * choose where the bubble sits beside the icon. The horizontal offset is half the icon width
     * plus 2, divided by the bubble width. Example: icon 40, bubble 200 gives (20+2)/200 = 0.11,
     * so left anchors use x 1.11 and right anchors -0.11. Priority 99 keeps it above the icons'
     * 98.
     */
    private CollisionMarkerOption createFurtureNormalBubbleOption(LatLng pos, Context context, String descriptions) {
        DJLog.i(TAG, "createFurtureNormalBubbleOption!");
        CollisionMarkerOption option = new CollisionMarkerOption(pos);
        option.setType(32768);
        option.setCollisionEnabled(false);
        option.setAnchorOffset(97.0f);
        option.setFixed(true);
        option.setPriority(99);
        if (context == null) {
            return option;
        }
        DJRouteTrafficFutureNormalView trafficFutureNormalView = new DJRouteTrafficFutureNormalView(context);
        trafficFutureNormalView.addRouteDescription(R.drawable.dj_bubble_future_normal_up_left, descriptions);
        Bitmap bitmap1 = DJUtils.getViewBitmap(trafficFutureNormalView);
        float horizontalOffset = (float) trafficExplainMarker.getBounds().width() / 2.0f + 2.0f;
        horizontalOffset /= (float) bitmap1.getWidth();
        option.getAnchors().add(new AnchorBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(bitmap1), 1.0f + horizontalOffset, 1.25f));

        DJRouteTrafficFutureNormalView trafficFutureNormalView2 = new DJRouteTrafficFutureNormalView(context);
        trafficFutureNormalView2.addRouteDescription(R.drawable.dj_bubble_future_normal_up_right, descriptions);
        Bitmap bitmap2 = DJUtils.getViewBitmap(trafficFutureNormalView2);
        if (bitmap2 != null) {
            option.getAnchors().add(new AnchorBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(bitmap2), 0.0f - horizontalOffset, 1.25f));
        }
        DJRouteTrafficFutureNormalView trafficFutureNormalView3 = new DJRouteTrafficFutureNormalView(context);
        trafficFutureNormalView3.addRouteDescription(R.drawable.dj_bubble_future_normal_down_left, descriptions);
        Bitmap bitmap3 = DJUtils.getViewBitmap(trafficFutureNormalView3);
        if (bitmap3 != null) {
            option.getAnchors().add(new AnchorBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(bitmap3), 1.0f + horizontalOffset, -0.25f));
        }
        DJRouteTrafficFutureNormalView trafficFutureNormalView4 = new DJRouteTrafficFutureNormalView(context);
        trafficFutureNormalView4.addRouteDescription(R.drawable.dj_bubble_future_normal_down_right, descriptions);
        Bitmap bitmap4 = DJUtils.getViewBitmap(trafficFutureNormalView4);
        if (bitmap4 != null) {
            option.getAnchors().add(new AnchorBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(bitmap4), 0.0f - horizontalOffset, -0.25f));
        }
        return option;
    }

    /**
     * onTick is empty; only onFinish acts, by hiding the bubble if one exists.
     */
    private CountDownTimer createCountDownTimer() {
        return new CountDownTimer(8000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                //8秒时间到，隐藏willNormal气泡
                if (trafficExplainBubble != null) {
                    DJLog.i(TAG, "8秒时间到，结束气泡展示");
                    trafficExplainBubble.setVisible(false);
                }
            }
        };
    }

    /**
     * color becomes the colour index and dots the line type. Highlighted lines get Z index 20 and
     * animation, others 10. With traffic requested, each TrafficItem is copied into a LineStatus
     * item, with null fields left at their defaults; without traffic items an empty LineStatus is
     * still set.
     */
    private LineOptions getLineOptions(boolean isNeedTraffic, int color, int dots, DJRoute route, float width) {
        LineOptions lineOptions = new LineOptions();
        //判断是否是当前选中的路线
        lineOptions.setHighLight(route.isHighLight());
        //路线id
        lineOptions.setRouteId(route.getRouteId());
        //路线颜色索引
        lineOptions.setColorIndex(color);
        //路线点数据
        if (!CollectionUtil.isEmpty(route.getRoutePoints())) {
            lineOptions.setPoints(route.getRoutePoints());
        }
        //设置箭头
        lineOptions.setArrow(true);
        //线的类型
        lineOptions.setLineType(dots);
        //设置线宽
        lineOptions.setWidth((int) width);
        //路线的z-Order
        lineOptions.setZIndex(route.isHighLight() ? 20 : 10);
        //是否启用动画效果
        lineOptions.setAnimate(route.isHighLight());
        //设置新路况api
        lineOptions.setUseNewTrafficApi(true);
        if (isNeedTraffic) {
            LineStatus lineStatus = new LineStatus();
            List<LineStatus.Item> items = null;
            List<TrafficItem> routeTraffs = route.getTrafficItems();
            if (!CollectionUtil.isEmpty(routeTraffs)) {
                items = new ArrayList<>();
                for (TrafficItem routeTraff : routeTraffs) {
                    LineStatus.Item lineItem = new LineStatus.Item();
                    if (routeTraff.startIndex != null) {
                        lineItem.startIndex = routeTraff.startIndex;
                    }
                    if (routeTraff.endIndex != null) {
                        lineItem.endIndex = routeTraff.endIndex;
                    }
                    if (routeTraff.startRatio != null) {
                        lineItem.startShapeOffsetRatio = routeTraff.startRatio;
                    }
                    if (routeTraff.endRatio != null) {
                        lineItem.endShapeOffsetRatio = routeTraff.endRatio;
                    }
                    if (routeTraff.status != null) {
                        lineItem.status = routeTraff.status;
                    }
                    items.add(lineItem);
                }
                lineStatus.items = items;
            }
            lineOptions.setLineStatus(lineStatus);
        }
        return lineOptions;
    }

    /**
     * Maps 0 to 6, 1 to 4, 2 to 3, 3 to 2 and 4 to 9; any other value gives 6.
     */
    private int colorAdapter(int color) {
        if (color == 0) {
            return 6;
        }
        if (color == 1) {
            return 4;
        }
        if (color == 2) {
            return 3;
        }
        if (color == 3) {
            return 2;
        }
        if (color == 4) {
            return 9;
        }
        return 6;
    }

    /**
     * Forwards the selected route and the tab route list to the label component when it exists.
     */
    private void onRouteShowChange(DJRoute selectedRoute, List<DJRoute> renderRoutes) {
        if (mRouteLabelComponent != null) {
            mRouteLabelComponent.onRouteChange(selectedRoute, renderRoutes);
        }
    }

    /**
     * Selects the first cached route with the given id as if its line were tapped with tips
     * counting enabled; an unknown id does nothing.
     */
    public void setSelectRouteId(long selectRouteId) {
        DJRoute currentRoute = null;
        if (!CollectionUtil.isEmpty(mCurrentORARoutes)) {
            for (DJRoute route : mCurrentORARoutes) {
                if (route.getRouteId() == selectRouteId) {
                    currentRoute = route;
                    break;
                }
            }
        }
        if (currentRoute != null) {
            doRouteLineClick(currentRoute, true);
        }
    }

    /**
     * Returns the icon type of the last non-null label of the last non-highlighted route that has
     * labels; null when none does. addInfoBubble passes it to the tips-count check.
     */
    private IconType getCurrentRouteTipsType() {
        IconType type = null;
        if (mCurrentORARoutes != null && mCurrentORARoutes.size() > 0) {
            for (DJRoute route : mCurrentORARoutes) {
                if (route != null && !route.isHighLight()) {
                    List<LabelItem> list = route.getLabelItems();
                    if (list != null && list.size() > 0) {
                        for (LabelItem item : list) {
                            if (item != null) {
                                type = item.iconType;
                            }
                        }
                    }
                }
            }
        }
        return type;
    }

    /**
     * Returns the bizType from a fresh param, or 0 when the getter or its param is missing.
     */
    private int getProductId() {
        if (iDJRouteParamGetter != null && iDJRouteParamGetter.getParam() != null) {
            return iDJRouteParamGetter.getParam().bizType;
        }

        return 0;
    }


    /**
     * Looks up the id last given to showRouteWithID in the cache; null if the current group does
     * not contain it.
     */
    public DJRoute getCurrentMRoute() {
        if (mCurrentORARoutes != null) {
            for (DJRoute route : mCurrentORARoutes) {
                if (mCurrentRouteId == route.getRouteId()) {
                    return route;
                }
            }
        }
        return null;
    }

    /**
     * Returns the shared static list itself, which later requests may clear or replace.
     */
    public List<DJRoute> getCurrentORARoutes() {
        return mCurrentORARoutes;
    }



    /**
     * Skips empty text, and skips when the tips-count check fails. The layout is inflated and
     * rendered to a bitmap. Anchor (1, 0) pins the bubble's top-right corner to the point, so it
     * extends left and down. Tapping any bubble removes every bubble under the tag.
     */
    private void addInfoBubble(String content, LatLng latLng, boolean isNeedAddTipsNum) {
        if (TextUtils.isEmpty(content) || latLng == null) {
            return;
        }
        if (!DJUtils.isBubblePageRouteTipsNumLegal(mMapview.getContext().getApplicationContext(), getCurrentRouteTipsType(), isNeedAddTipsNum)) {
            return;
        }
        View infoBubbleOption = LayoutInflater.from(mMapview.getContext().getApplicationContext()).inflate(R.layout.dj_car_route_bubble, null);
        TextView infoDescView = (TextView) infoBubbleOption.findViewById(R.id.car_route_bubble_content);
        infoDescView.setText(content);
        Bitmap bubbleBitmap = DJUtils.getViewBitmap(infoBubbleOption);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.setAnchor(1.0f, 0.0f);
        markerOptions.setPosition(latLng);
        markerOptions.setIcon(BitmapDescriptorFactory.fromBitmap(bubbleBitmap));
        markerOptions.setDraggable(false);
        markerOptions.visible3(false);

        if (!isInit) return;
        Marker marker = mMapview.getMap().addMarker(DJ_CAR_ROUTE_BUBBLE_MARKER_TAG, markerOptions);
        if (marker != null) {
            marker.setOnClickListener(new Map.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    if (mMapview != null) {
                        mMapview.getMap().removeElementsByTag(DJ_CAR_ROUTE_BUBBLE_MARKER_TAG);
                    }
                    return true;
                }
            });
        }
    }
}
