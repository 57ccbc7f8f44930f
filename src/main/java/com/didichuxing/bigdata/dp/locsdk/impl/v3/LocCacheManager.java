/*
 * Keeps bounded in-memory histories of recent location fixes, cell changes and order points, plus
 * a small lost-GPS state, and persists them in a key-value POI store so they survive restarts.
 * Callbacks such as onNlpResponse, onGpsLocation and onCellChanged feed newest-first lists. The
 * getters return copies trimmed to the normal or scene count and stamped with each entry's age.
 * Every list has its own read-write lock, and the three storage methods are also synchronized on
 * the instance, so loading, saving and wiping never interleave. init must run first: it supplies
 * the context, loads stored data once, and then saves on each move to the background, or wipes the
 * store when caching is disabled.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.didi.mapbizinterface.common.AppStateMonitor;
import com.didichuxing.bigdata.dp.locsdk.ApolloProxy;
import com.didichuxing.bigdata.dp.locsdk.Cgi;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.bigdata.dp.locsdk.common.DLocation;
import com.didichuxing.coordinate.transformation.GCJ02Transform;
import com.sdk.poibase.homecompany.PoiStoreWrapper;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.store.AddressPoiStore;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 定位缓存Manager
 *
 */
public class LocCacheManager {
    private static final String LOG_TAG = "LocCacheManager: ";
    public static boolean debug;


    /**
     * Store keys for the persisted lists and the three lost-GPS values; loadDataFromLocal,
     * saveDataToLocal and deleteAllLocalData must use the same key for a given value, or stored
     * data is read back under the wrong type or never found.
     */
    private static final String KEY_PRE_DDNLP_LIST = "locPreDDNLPList";
    private static final String KEY_PRE_GPS_LIST = "locPreGpsList";
    private static final String KEY_PRE_SYS_NLP_LIST = "locPreSysNlpList";
    private static final String KEY_PRE_CELL_LIST = "locPreCellList";
    private static final String KEY_ORDER_POI_LIST = "locOrderPoiList";
    private static final String KEY_WIFI_LOC_LIST = "locWifiLocList";
    private static final String KEY_DRIFT_LOC_LIST = "locDriftLocList";
    private static final String KEY_VALID_LOC_LIST = "locValidLocList";
    private static final String KEY_LOST_GPS_TIME_MS = "lostGPSTimeMs";
    private static final String KEY_LAST_LOST_GPS_STATUS = "lastLostGPSStatus";
    private static final String KEY_LOST_GPS_TRACE_ID = "lostGPSTraceId";


    /**
     * Set by the first init call; later calls return at once, so the load and the app-state
     * listener are set up a single time per process.
     */
    private volatile boolean started;

    /**
     * Application context taken in init; every storage method passes it to PoiStoreWrapper, so
     * none of them can work before init has run.
     */
    private Context context;
    /**
     * One read-write lock per list, so a writer on one list never blocks readers of another;
     * getters and saveDataToLocal take the read side, the add methods and loadDataFromLocal take
     * the write side.
     */
    private ReadWriteLock preDidiNlpLock = new ReentrantReadWriteLock();
    private final List<pre_didi_nlp_t> preDidiNlpList = new LinkedList<>();
    /**
     * The four initial values here and below are replaced in the constructor by the larger of the
     * normal and scene counts, so a single list can serve both kinds of getter call.
     */
    private int preDidiNlpMaxSize = 5;     //缓存的嘀嘀定位个数
    private ReadWriteLock preGpsLock = new ReentrantReadWriteLock();
    private final List<pre_gps_t> preGpsList = new LinkedList<>();     // 手机原始的gps
    private int preGpsMaxSize = 5;
    private ReadWriteLock sysNlpLock = new ReentrantReadWriteLock();
    private final List<sys_nlp_t> sysNlpList = new LinkedList<>();     // 系统nlp
    private int sysNlpMaxSize = 5;


    private ReadWriteLock cellLock = new ReentrantReadWriteLock();
    /**
     * An ArrayList, unlike the LinkedList lists above; entries still go in at index 0, which
     * shifts at most cellMaxSize elements.
     */
    private final List<Cgi> cellList = new ArrayList<>();                             // 缓存的基站
    private int cellMaxSize = 5;

    private ReadWriteLock orderPoiLock = new ReentrantReadWriteLock();
    private final List<gps_info_t> orderPoiList = new ArrayList<>();
    /**
     * Holds the start and end of the latest order as two consecutive entries, so a maximum of 2
     * keeps exactly one pair.
     */
    private int orderPoiMaxSize = 2;

    private ReadWriteLock wifiLocLock = new ReentrantReadWriteLock();
    private final List<gps_info_t> wifiLocList = new ArrayList<>();
    /**
     * With a maximum of 1, the wifi, drift and valid lists each keep only their most recent entry,
     * replaced by clear-then-add.
     */
    private int wifiLocMaxSize = 1;

    private ReadWriteLock driftLocLock = new ReentrantReadWriteLock();
    private final List<gps_info_t> driftLocList = new ArrayList<>();
    private int driftLocMaxSize = 1;

    private ReadWriteLock validLocLock = new ReentrantReadWriteLock();
    private final List<gps_info_t> validLocList = new ArrayList<>();
    private int validLocMaxSize = 1;

    /**
     * Guards the three lost-GPS fields below together; their -1 and false start values match the
     * defaults used when loading and the values deleteAllLocalData writes.
     */
    private ReadWriteLock lostGpsLock = new ReentrantReadWriteLock();
    /**
     * 最后一次丢GPS的时间
     */
    private long lostGpsTimeMs = -1;
    /**
     * 最后一次丢GPS的状态
     */
    private boolean lastLostGpsStatus = false;
    /**
     * 每次丢GPS的标识
     */
    private long lostGpsTraceId = -1;

    private int cacheLimit = 20;

    /**
     * Initialization-on-demand holder: the instance is created once, on first access to Holder,
     * and class initialization makes that thread-safe without locking in getInstance.
     */
    static class Holder {
        private static final LocCacheManager instance = new LocCacheManager();

        public static LocCacheManager getInstance() {
            return instance;
        }
    }

    public static LocCacheManager getInstance() {
        return Holder.getInstance();
    }

    /**
     * Field initializers, including cacheParams and appState declared further down, run before
     * this body, so cacheParams is already set here. Example: gpsNum 3 and sceneGpsNum 5 give a
     * list of up to 5 fixes, from which getPreGpsList(false) returns at most 3 and
     * getPreGpsList(true) at most 5.
     */
    private LocCacheManager() {
        preDidiNlpMaxSize = Math.max(cacheParams.didiNlpNum, cacheParams.sceneDidiNlpNum);
        preGpsMaxSize = Math.max(cacheParams.gpsNum, cacheParams.sceneGpsNum);
        sysNlpMaxSize = Math.max(cacheParams.sysNlpNum, cacheParams.sceneSysNlpNum);
        cellMaxSize = Math.max(cacheParams.cellNum, cacheParams.sceneCellNum);
        cacheLimit = cacheParams.cacheLimit;
    }

    public void init(@NonNull Context context) {
        if (started) {
            return;
        }
        started = true;
        // The application context is kept rather than the caller's, so the singleton does not hold
        // a shorter-lived context alive.
        this.context = context.getApplicationContext();
        // When caching is enabled, stored data is loaded once and saved on each switch to the
        // background; when disabled, anything stored under these keys earlier is overwritten with
        // defaults.
        if (cacheParams.enable) {
            dispatchToThread(new Runnable() {
                @Override
                public void run() {
                    loadDataFromLocal();
                }
            });

            AppStateMonitor.getInstance().addOnAppStateChangedListener(new AppStateMonitor.OnAppStateChangedListener() {
                @Override
                public void onAppStateChanged(AppStateMonitor.AppState appState) {
                    // The comparison with the cached appState means a save is started only on an
                    // actual change of state into BACKGROUND, not on every repeated callback.
                    if (appState != LocCacheManager.this.appState) {
                        LocCacheManager.this.appState = appState;
                        if (LocCacheManager.this.isBackground()) {
                            dispatchToThread(new Runnable() {
                                @Override
                                public void run() {
                                    LocCacheManager.this.saveDataToLocal();
                                }
                            });
                        }
                    }
                }
            });
        } else {
            dispatchToThread(new Runnable() {
                @Override
                public void run() {
                    deleteAllLocalData();
                }
            });
        }
    }

    /**
     * On the main thread the work goes to ThreadDispatcher when it is running, otherwise to a new
     * thread, so store I/O stays off the main thread; on any other thread the runnable runs
     * synchronously in the caller.
     */
    private void dispatchToThread(@NonNull Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (ThreadDispatcher.getInstance().isRunning()) {
                ThreadDispatcher.getInstance().post(runnable);
            } else {
                Thread thread = new Thread(runnable);
                thread.start();
            }
        } else {
            runnable.run();
        }
    }

    static void log(String msg) {
        LogHelper.log(LOG_TAG + msg);
    }


    /**
     * Skips the response when the list is switched off (maximum 0 or less), when it is null, or
     * when ret_code is non-zero. The location with the highest confidence wins, and ties keep the
     * earlier one because the test is strict: confidences 0.6, 0.9, 0.9 pick the second. A null or
     * empty locations list records nothing.
     */
    public void onNlpResponse(@NonNull LocationServiceResponse resp, long cost) {
        if (preDidiNlpMaxSize <= 0) {
            return;
        }

        if (resp == null || resp.ret_code != 0) {
            return;
        }

        location_info_t out = null;
        if (resp.locations != null && resp.locations.size() > 0) {
            out = resp.locations.get(0);
            for (location_info_t locationInfoT : resp.locations) {
                if (locationInfoT.confidence > out.confidence) {
                    out = locationInfoT;
                }
            }
        }
        if (out != null) {
            // The timestamp is the time of caching, not the fix time; the getters derive each
            // entry's age from it.
            addPreDidiNlp(new pre_didi_nlp_t(out.lon_gcj, out.lat_gcj, out.accuracy, out.confidence, cost, resp.getType(), out.re_type, System.currentTimeMillis()));
        }
    }


    /**
     * Only fixes that Utils.isGpsLocation accepts are cached; other fixes are dropped without
     * notice.
     */
    public void onGpsLocation(@NonNull DIDILocation location) {

        if (preGpsMaxSize <= 0) {
            return;
        }

        if (Utils.isGpsLocation(location)) {
            addPreGps(location);
        }

    }


    /**
     * Each of these callbacks returns early when its list's maximum is 0 or less, so configuration
     * can switch a list off without touching the callers.
     */
    public void onWifiLocation(DIDILocation location) {
        if (wifiLocMaxSize <= 0) {
            return;
        }

        addWifiLoc(location);
    }


    public void onOrderPoi(RpcPoiBaseInfo startPoint, RpcPoiBaseInfo endPoint) {
        if (orderPoiMaxSize <= 0) {
            return;
        }

        addOrderPoiPair(startPoint, endPoint);
    }


    public void onCellChanged(@NonNull Cgi cgi) {
        if (cellMaxSize <= 0) {
            return;
        }

        addCell(cgi);

    }

    public void onSysNlpLocation(@NonNull Location location) {
        if (sysNlpMaxSize <= 0) {
            return;
        }

        addPreSysNlp(location);
    }

    /**
     * Newest first: the cell goes to index 0 and the oldest entry at the tail is dropped when the
     * list is full. Only a repeat of the current head is skipped, so cells A, B, A store three
     * entries; size > 0 keeps get(0) off an empty list.
     */
    private void addCell(@NonNull Cgi cell) {
        Lock write = cellLock.writeLock();
        try {
            write.lock();
            int size = cellList.size();

            if (size > 0 && cellList.get((0)).isSameCell(cell)) {
                return;
            }

            // Eviction happens before insertion, so with a maximum of 5 and 5 entries, index 4 is
            // removed, the new cell goes to index 0, and the size never exceeds 5.
            if (size >= cellMaxSize) {
                cellList.remove(size - 1);
            }

            cellList.add(0, cell);
        } finally {
            write.unlock();
        }
    }


    private void addPreSysNlp(@NonNull Location location) {
        sys_nlp_t sys_nlp = new sys_nlp_t();
        // The system fix is run through GCJ02Transform.wgToGcj before caching, with index 0 read
        // as longitude and index 1 as latitude; addPreGps stores its fix without this step.
        double[] gcjLat = GCJ02Transform.wgToGcj(location.getLongitude(), location.getLatitude(), location.getAltitude());
        sys_nlp.lon = gcjLat[0];
        sys_nlp.lat = gcjLat[1];
        sys_nlp.spd = location.getSpeed();
        sys_nlp.dir = location.getBearing();
        // ts records when the entry was cached, not the location's own time.
        sys_nlp.ts = System.currentTimeMillis();
        sys_nlp.acy = location.getAccuracy();

        Lock write = sysNlpLock.writeLock();
        try {
            write.lock();
            int size = sysNlpList.size();
            if (size >= sysNlpMaxSize) {
                sysNlpList.remove(size - 1);
            }
            sysNlpList.add(0, sys_nlp);
        } finally {
            write.unlock();
        }
    }


    /**
     * Same newest-first, drop-the-tail pattern as addCell, but with no duplicate check, so
     * identical responses are all kept.
     */
    private void addPreDidiNlp(@NonNull pre_didi_nlp_t didiNlp) {
        Lock write = preDidiNlpLock.writeLock();
        try {
            write.lock();
            int size = preDidiNlpList.size();
            if (size >= preDidiNlpMaxSize) {
                preDidiNlpList.remove(size - 1);
            }
            preDidiNlpList.add(0, didiNlp);
        } finally {
            write.unlock();
        }
    }

    private void addPreGps(@NonNull DIDILocation gpsLocation) {

        pre_gps_t preGps = new pre_gps_t();
        preGps.ts = System.currentTimeMillis();
        preGps.lon = gpsLocation.getLongitude();
        preGps.lat = gpsLocation.getLatitude();
        preGps.acy = gpsLocation.getAccuracy();
        preGps.dir = gpsLocation.getBearing();
        preGps.spd = gpsLocation.getSpeed();
        // The satellite count comes from the fix's extras bundle; Bundle.getInt returns 0 when the
        // key is absent.
        Bundle extra = gpsLocation.getExtras();
        preGps.sat_num = extra.getInt("EXTRA_KEY_FIX_LOC_SATELLITE_NUM");

        Lock write = preGpsLock.writeLock();
        try {
            write.lock();
            int size = preGpsList.size();
            if (size >= preGpsMaxSize) {
                preGpsList.remove(size - 1);
            }
            preGpsList.add(0, preGps);
        } finally {
            write.unlock();
        }
    }

    /**
     * Once the list holds wifiLocMaxSize items it is emptied before the add, so with the maximum
     * of 1 each call replaces the previous fix; a larger maximum would let the list fill and then
     * restart from one entry rather than drop only the oldest.
     */
    private void addWifiLoc(@NonNull DIDILocation didiLocation) {

        gps_info_t info = new gps_info_t();
        info.ts = System.currentTimeMillis();
        info.lon = didiLocation.getLongitude();
        info.lat = didiLocation.getLatitude();
        info.acy = didiLocation.getAccuracy();
        info.dir = didiLocation.getBearing();
        info.spd = didiLocation.getSpeed();

        Lock write = wifiLocLock.writeLock();
        try {
            write.lock();
            int size = wifiLocList.size();
            if (size >= wifiLocMaxSize) {
                wifiLocList.clear();
            }
            wifiLocList.add(info);
        } finally {
            write.unlock();
        }
    }

    /**
     * Both points get a fixed accuracy of 1 and zero direction and speed. With a maximum of 2 the
     * list goes from [start1, end1] to empty to [start2, end2], so a start is always directly
     * followed by its end.
     */
    private void addOrderPoiPair(@NonNull RpcPoiBaseInfo startPoint, RpcPoiBaseInfo endPoint) {
        gps_info_t start = new gps_info_t();
        start.ts = System.currentTimeMillis();
        start.lon = startPoint.lng;
        start.lat = startPoint.lat;
        start.acy = 1;
        start.dir = 0.0;
        start.spd = 0.0;
        gps_info_t end = new gps_info_t();
        end.ts = System.currentTimeMillis();
        end.lon = endPoint.lng;
        end.lat = endPoint.lat;
        end.acy = 1;
        end.dir = 0.0;
        end.spd = 0.0;
        Lock write = orderPoiLock.writeLock();
        try {
            write.lock();
            int size = orderPoiList.size();
            if (size >= orderPoiMaxSize) {
                orderPoiList.clear();
            }
            orderPoiList.add(start);
            orderPoiList.add(end);
        } finally {
            write.unlock();
        }
    }

    /**
     * Seeded from the monitor when the instance is built and updated only by the listener
     * registered in init; volatile so a write from the listener's thread is seen by later reads on
     * other threads.
     */
    private volatile AppStateMonitor.AppState appState = AppStateMonitor.getInstance().getAppState();

    /**
     * One configuration object feeds the constructor's maximums, init's enable flag and the
     * per-call counts used by the getters.
     */
    @NonNull
    private final ApolloProxy.LocsdkCacheLocParams cacheParams = ApolloProxy.getCacheLocParams();

    private boolean isBackground() {
        return appState == AppStateMonitor.AppState.BACKGROUND;
    }

    private boolean isForeground() {
        return appState == AppStateMonitor.AppState.FOREGROUND;
    }

    /**
     * Runs from init through dispatchToThread. Each list is filled under its write lock, and
     * stored entries are appended after anything the callbacks added since start, so live entries
     * stay ahead of the stored ones before the tail is trimmed. Example with a maximum of 5: 2 new
     * GPS fixes plus 5 stored leaves the 2 new fixes and the first 3 stored.
     */
    private synchronized void loadDataFromLocal() {
        log("loadDataFromLocal, t::" + Thread.currentThread());

        try {
            AddressPoiStore poiStore = PoiStoreWrapper.getPoiStore(context);
            List<pre_didi_nlp_t> cachePreDDNLPList = poiStore.getList(KEY_PRE_DDNLP_LIST, pre_didi_nlp_t.class);
            Lock write = preDidiNlpLock.writeLock();
            try {
                write.lock();
                if (cachePreDDNLPList != null) {
                    log("loadDataFromLocal, cachePreDDNLPList:" + cachePreDDNLPList.size());
                    preDidiNlpList.addAll(cachePreDDNLPList);
                    while (preDidiNlpList.size() > preDidiNlpMaxSize) {
                        preDidiNlpList.remove(preDidiNlpList.size() - 1);
                    }
                } else {
                    log("loadDataFromLocal, cachePreDDNLPList is null");
                }
            } finally {
                write.unlock();
            }

            write = preGpsLock.writeLock();
            try {
                write.lock();
                List<pre_gps_t> cachePreGpsList = poiStore.getList(KEY_PRE_GPS_LIST, pre_gps_t.class);
                if (cachePreGpsList != null) {
                    log("loadDataFromLocal, cachePreGpsList:" + cachePreGpsList.size());
                    preGpsList.addAll(cachePreGpsList);
                    while (preGpsList.size() > preGpsMaxSize) {
                        preGpsList.remove(preGpsList.size() - 1);
                    }
                } else {
                    log("loadDataFromLocal, cachePreGpsList is null");
                }
            } finally {
                write.unlock();
            }

            write = sysNlpLock.writeLock();
            try {
                write.lock();
                List<sys_nlp_t> cachePreSysNlpList = poiStore.getList(KEY_PRE_SYS_NLP_LIST, sys_nlp_t.class);
                if (cachePreSysNlpList != null) {
                    log("loadDataFromLocal, cachePreSysNlpList:" + cachePreSysNlpList.size());
                    sysNlpList.addAll(cachePreSysNlpList);
                    while (sysNlpList.size() > sysNlpMaxSize) {
                        sysNlpList.remove(sysNlpList.size() - 1);
                    }
                } else {
                    log("loadDataFromLocal, cachePreSysNlpList is null");
                }
            } finally {
                write.unlock();
            }

            write = cellLock.writeLock();
            try {
                write.lock();
                List<Cgi> cachePreCellList = poiStore.getList(KEY_PRE_CELL_LIST, Cgi.class);
                if (cachePreCellList != null) {
                    log("loadDataFromLocal, cachePreCellList:" + cachePreCellList.size());
                    cellList.addAll(cachePreCellList);
                    while (cellList.size() > cellMaxSize) {
                        cellList.remove(cellList.size() - 1);
                    }
                } else {
                    log("loadDataFromLocal, cachePreCellList is null");
                }
            } finally {
                write.unlock();
            }

            // These four lists are appended without trimming, so they hold whatever was stored;
            // each pair is read only if its flag is on at load time.
            if (ApolloProxy.getOrderWifiCacheParams().enable) {
                write = orderPoiLock.writeLock();
                try {
                    write.lock();
                    List<gps_info_t> cacheOrderPoiList = poiStore.getList(KEY_ORDER_POI_LIST, gps_info_t.class);
                    if (cacheOrderPoiList != null) {
                        log("loadDataFromLocal, cacheOrderPoiList:" + cacheOrderPoiList.size());
                        orderPoiList.addAll(cacheOrderPoiList);
                    } else {
                        log("loadDataFromLocal, cacheOrderPoiList is null");
                    }
                } finally {
                    write.unlock();
                }

                write = wifiLocLock.writeLock();
                try {
                    write.lock();
                    List<gps_info_t> cacheWifiLocList = poiStore.getList(KEY_WIFI_LOC_LIST, gps_info_t.class);
                    if (cacheWifiLocList != null) {
                        log("loadDataFromLocal, cacheWifiLocList:" + cacheWifiLocList.size());
                        wifiLocList.addAll(cacheWifiLocList);
                    } else {
                        log("loadDataFromLocal, cacheWifiLocList is null");
                    }
                } finally {
                    write.unlock();
                }
            }

            if (ApolloProxy.isDriftLocCacheEnabled()) {
                write = driftLocLock.writeLock();
                try {
                    write.lock();
                    List<gps_info_t> cacheDriftLocList = poiStore.getList(KEY_DRIFT_LOC_LIST, gps_info_t.class);
                    if (cacheDriftLocList != null) {
                        log("loadDataFromLocal, cacheDriftLocList:" + cacheDriftLocList.size());
                        driftLocList.addAll(cacheDriftLocList);
                    } else {
                        log("loadDataFromLocal, cacheDriftLocList is null");
                    }
                } finally {
                    write.unlock();
                }

                write = validLocLock.writeLock();
                try {
                    write.lock();
                    List<gps_info_t> cacheValidLocList = poiStore.getList(KEY_VALID_LOC_LIST, gps_info_t.class);
                    if (cacheValidLocList != null) {
                        log("loadDataFromLocal, cacheValidLocList:" + cacheValidLocList.size());
                        validLocList.addAll(cacheValidLocList);
                    } else {
                        log("loadDataFromLocal, cacheValidLocList is null");
                    }
                } finally {
                    write.unlock();
                }
            }

            // Missing keys fall back to -1 and false, the same values as the field initializers.
            if (ApolloProxy.getLostGpsParams().enable) {
                write = lostGpsLock.writeLock();
                try {
                    write.lock();
                    lostGpsTimeMs = poiStore.getLong(KEY_LOST_GPS_TIME_MS, -1);
                    lastLostGpsStatus = poiStore.getBoolean(KEY_LAST_LOST_GPS_STATUS, false);
                    lostGpsTraceId = poiStore.getLong(KEY_LOST_GPS_TRACE_ID, -1);
                    log("loadDataFromLocal, lostGPSTime:" + lostGpsTimeMs + " mLastLostGPSStatus:" + lastLostGpsStatus + " mTraceLostGPSId:" + lostGpsTraceId);
                } finally {
                    write.unlock();
                }
            }


        } catch (Exception e) {
            // On any failure the stored data is overwritten by deleteAllLocalData, so the same
            // records are not read again on the next start; lists already filled in memory keep
            // what was loaded before the exception.
            e.printStackTrace();
            log("loadDataFromLocal, e:" + e.getMessage());
            deleteAllLocalData();
        }
    }

    /*
        切到后台时调用
     */
    private synchronized void saveDataToLocal() {
        // Being synchronized with the load and the delete, a background save cannot write the
        // store while the first load is still reading it. Each list is serialized while its read
        // lock is held, which keeps writers out during putObject but lets getters run. The flagged
        // groups are written only when their flag is on now, so a disabled group keeps its last
        // stored value.
        log("saveDataToLocal, t::" + Thread.currentThread());

        try {
            AddressPoiStore poiStore = PoiStoreWrapper.getPoiStore(context);
            int preDDNLPSize = 0;
            Lock read = preDidiNlpLock.readLock();
            try {
                read.lock();
                preDDNLPSize = preDidiNlpList.size();
                poiStore.putObject(KEY_PRE_DDNLP_LIST, preDidiNlpList);
            } finally {
                read.unlock();
            }


            int preGpsSize = 0;
            read = preGpsLock.readLock();
            try {
                read.lock();
                preGpsSize = preGpsList.size();
                poiStore.putObject(KEY_PRE_GPS_LIST, preGpsList);
            } finally {
                read.unlock();
            }

            int preSysNlpSize = 0;
            read = sysNlpLock.readLock();
            try {
                read.lock();
                preSysNlpSize = sysNlpList.size();
                poiStore.putObject(KEY_PRE_SYS_NLP_LIST, sysNlpList);
            } finally {
                read.unlock();
            }

            int preCellSize = 0;
            read = cellLock.readLock();
            try {
                read.lock();
                preCellSize = cellList.size();
                poiStore.putObject(KEY_PRE_CELL_LIST, cellList);
            } finally {
                read.unlock();
            }

            // Sizes for a disabled group stay 0 and only feed the log line below.
            int orderPoiSize = 0;
            int wifiLocSize = 0;
            if (ApolloProxy.getOrderWifiCacheParams().enable) {
                read = orderPoiLock.readLock();
                try {
                    read.lock();
                    orderPoiSize = orderPoiList.size();
                    poiStore.putObject(KEY_ORDER_POI_LIST, orderPoiList);
                } finally {
                    read.unlock();
                }

                read = wifiLocLock.readLock();
                try {
                    read.lock();
                    wifiLocSize = wifiLocList.size();
                    poiStore.putObject(KEY_WIFI_LOC_LIST, wifiLocList);
                } finally {
                    read.unlock();
                }
            }

            int driftLocSize = 0;
            int validLocSize = 0;
            if (ApolloProxy.isDriftLocCacheEnabled()) {
                read = driftLocLock.readLock();
                try {
                    read.lock();
                    driftLocSize = driftLocList.size();
                    poiStore.putObject(KEY_DRIFT_LOC_LIST, driftLocList);
                } finally {
                    read.unlock();
                }

                read = validLocLock.readLock();
                try {
                    read.lock();
                    validLocSize = validLocList.size();
                    poiStore.putObject(KEY_VALID_LOC_LIST, validLocList);
                } finally {
                    read.unlock();
                }
            }


            if (ApolloProxy.getLostGpsParams().enable) {
                read = lostGpsLock.readLock();
                try {
                    read.lock();
                    poiStore.putLong(KEY_LOST_GPS_TIME_MS, lostGpsTimeMs);
                    poiStore.putBoolean(KEY_LAST_LOST_GPS_STATUS, lastLostGpsStatus);
                    poiStore.putLong(KEY_LOST_GPS_TRACE_ID, lostGpsTraceId);
                } finally {
                    read.unlock();
                }
            }

            log("saveDataToLocal, ok, mPreDDNLPList:" + preDDNLPSize +
                    ", mPreGpsList:" + preGpsSize +
                    ", mPreSysNlpList:" + preSysNlpSize +
                    ", mPreCellList:" + preCellSize +
                    ", mOrderPoiList:" + orderPoiSize +
                    ", mWifiLocList:" + wifiLocSize +
                    ", mDriftLocList:" + driftLocSize +
                    ", mValidLocList:" + validLocSize +
                    ", mLastLostTimeMs:" + lostGpsTimeMs +
                    ", mLastLostGPSStatus:" + lastLostGpsStatus +
                    ", mTraceLostGPSId:" + lostGpsTraceId);

        } catch (Exception e) {
            // A failed save is only logged; unlike a failed load it does not wipe the store, so
            // keys written before the failure keep their new values and the rest keep their old
            // ones.
            e.printStackTrace();
            log("saveDataToLocal, fail, e:" + e.getMessage());
        }
    }

    /*
        缓存关闭或读取本地数据失败时调用
     */
    private synchronized void deleteAllLocalData() {
        // Overwrites every list key with an empty string and the three lost-GPS keys with their
        // defaults; the in-memory lists and fields are left unchanged.
        log("deleteAllLocalData, t::" + Thread.currentThread());
        try {
            AddressPoiStore poiStore = PoiStoreWrapper.getPoiStore(context);
            poiStore.putString(KEY_PRE_DDNLP_LIST, "");
            poiStore.putString(KEY_PRE_GPS_LIST, "");
            poiStore.putString(KEY_PRE_SYS_NLP_LIST, "");
            poiStore.putString(KEY_PRE_CELL_LIST, "");
            poiStore.putString(KEY_ORDER_POI_LIST, "");
            poiStore.putString(KEY_WIFI_LOC_LIST, "");
            poiStore.putString(KEY_DRIFT_LOC_LIST, "");
            poiStore.putString(KEY_VALID_LOC_LIST, "");
            poiStore.putLong(KEY_LOST_GPS_TIME_MS, -1);
            poiStore.putBoolean(KEY_LAST_LOST_GPS_STATUS, false);
            poiStore.putLong(KEY_LOST_GPS_TRACE_ID, -1);
            log("deleteAllLocalData, ok");
        } catch (Exception e) {
            e.printStackTrace();
            log("deleteAllLocalData, e:" + e.getMessage());
        }
    }

    /**
     * Returns up to sceneDidiNlpNum or didiNlpNum entries, chosen by sceneFlag, newest first, as
     * new objects, so callers cannot change the cache through them. dt is the age in whole
     * seconds, truncated: an entry cached 12,500 ms ago gets dt 12. A count of 0 or less gives an
     * empty list.
     */
    public List<pre_didi_nlp_t> getPreDidiNlpList(boolean sceneFlag) {
        Lock read = preDidiNlpLock.readLock();
        try {
            read.lock();
            int size = Math.min(sceneFlag ? cacheParams.sceneDidiNlpNum : cacheParams.didiNlpNum, preDidiNlpList.size());
            List<pre_didi_nlp_t> result = new LinkedList<>();
            for (int i = 0; i < size; i++) {
                pre_didi_nlp_t cloneItem = preDidiNlpList.get(i);
                pre_didi_nlp_t resultItem = new pre_didi_nlp_t(cloneItem.lon, cloneItem.lat, cloneItem.acy, cloneItem.conf, cloneItem.elapse_time, cloneItem.type, cloneItem.re_type, cloneItem.ts);
                resultItem.dt = (System.currentTimeMillis() - cloneItem.ts) / 1000;
                result.add(resultItem);
            }
            return result;
        } finally {
            read.unlock();
        }
    }


    /**
     * Same rules as getPreDidiNlpList, but only dt is set on the copies; ts is not carried over.
     */
    public List<pre_gps_t> getPreGpsList(boolean sceneFlag) {
        Lock read = preGpsLock.readLock();
        try {
            read.lock();
            int size = Math.min(sceneFlag ? cacheParams.sceneGpsNum : cacheParams.gpsNum, preGpsList.size());
            List<pre_gps_t> result = new LinkedList<>();
            for (int i = 0; i < size; i++) {
                pre_gps_t cloneItem = preGpsList.get(i);
                pre_gps_t resultItem = new pre_gps_t();
                resultItem.dt = (System.currentTimeMillis() - cloneItem.ts) / 1000;
                resultItem.lon = cloneItem.lon;
                resultItem.lat = cloneItem.lat;
                resultItem.acy = cloneItem.acy;
                resultItem.dir = cloneItem.dir;
                resultItem.spd = cloneItem.spd;
                resultItem.sat_num = cloneItem.sat_num;
                result.add(resultItem);
            }
            return result;
        } finally {
            read.unlock();
        }
    }


    /**
     * Unlike the GPS copies, these carry both the original ts and the computed dt.
     */
    public List<sys_nlp_t> getPreSysNlpList(boolean sceneFlag) {
        Lock read = sysNlpLock.readLock();
        try {
            read.lock();
            int size = Math.min(sceneFlag ? cacheParams.sceneSysNlpNum : cacheParams.sysNlpNum, sysNlpList.size());
            List<sys_nlp_t> result = new LinkedList<>();
            for (int i = 0; i < size; i++) {

                sys_nlp_t cloneItem = sysNlpList.get(i);
                sys_nlp_t resultItem = new sys_nlp_t();
                long dt = (System.currentTimeMillis() - cloneItem.ts) / 1000;
                resultItem.lon = cloneItem.lon;
                resultItem.lat = cloneItem.lat;
                resultItem.spd = cloneItem.spd;
                resultItem.dir = cloneItem.dir;
                resultItem.ts = cloneItem.ts;
                resultItem.acy = cloneItem.acy;
                resultItem.dt = dt;
                result.add(resultItem);
            }
            return result;
        } finally {
            read.unlock();
        }
    }


    /**
     * dt subtracts detectedTs from the current time in seconds, so it is an age in seconds only
     * when detectedTs is held in seconds. mcc and mnc_sid are parsed from strings, and a
     * non-numeric value makes Long.parseLong throw NumberFormatException out of this getter; the
     * finally block still releases the lock.
     */
    public List<pre_cells_t> getPreCells(boolean sceneFlag) {
        Lock read = cellLock.readLock();
        try {
            read.lock();
            int size = Math.min(sceneFlag ? cacheParams.sceneCellNum : cacheParams.cellNum, cellList.size());
            List<pre_cells_t> result = new LinkedList<>();
            if (size <= 0) {
                return result;
            }

            for (int i = 0; i < size; i++) {
                Cgi cgi = cellList.get(i);
                pre_cells_t pre_cells = new pre_cells_t();
                long dt = (System.currentTimeMillis() / 1000 - cgi.detectedTs);          // 当前时间戳减去检测到的基站的时间戳
                pre_cells.mcc = Long.parseLong(cgi.mcc);
                pre_cells.mnc_sid = Long.parseLong(cgi.mnc_sid);
                pre_cells.lac_nid = cgi.lac_nid;
                pre_cells.cellid_bsid = cgi.cid_bid;
                pre_cells.type = cgi.type;
                pre_cells.dt = dt;
                pre_cells.rssi = cgi.sig;
                pre_cells.earfcn = cgi.earfcn;
                pre_cells.rsrp = cgi.rsrp;
                pre_cells.rsrq = cgi.rsrq;
                pre_cells.pci = cgi.pci;
                pre_cells.timeDiff = cgi.timeDiff;
                pre_cells.rssnr = cgi.rssnr;
                pre_cells.csiRsrp = cgi.csiRsrp;
                pre_cells.csiRsrq = cgi.csiRsrq;
                pre_cells.csiSinr = cgi.csiSinr;
                pre_cells.cid5g = cgi.cid_bid_5g;
                result.add(pre_cells);
            }
            return result;
        } finally {
            read.unlock();
        }
    }


    /**
     * Returns a new ArrayList holding the same element objects, so the caller may change the list
     * freely but changes to an element's fields reach the cache; the three getters below behave
     * the same.
     */
    public List<gps_info_t> getOrderPoiList() {
        Lock read = orderPoiLock.readLock();
        try {
            read.lock();
            return new ArrayList<>(orderPoiList);
        } finally {
            read.unlock();
        }
    }

    public List<gps_info_t> getWifiLocList() {
        Lock read = wifiLocLock.readLock();
        try {
            read.lock();
            return new ArrayList<>(wifiLocList);
        } finally {
            read.unlock();
        }
    }

    public List<gps_info_t> getDriftLocList() {
        Lock read = driftLocLock.readLock();
        try {
            read.lock();
            return new ArrayList<>(driftLocList);
        } finally {
            read.unlock();
        }
    }


    public List<gps_info_t> getValidLocList() {
        Lock read = validLocLock.readLock();
        try {
            read.lock();
            return new ArrayList<>(validLocList);
        } finally {
            read.unlock();
        }
    }


    /**
     * Public entry for drift fixes, keeping only the latest one, as addWifiLoc does; there is no
     * disabled check here, so the caller decides when to record.
     */
    public void addDriftLoc(@NonNull DLocation location) {
        gps_info_t info = new gps_info_t();
        info.ts = System.currentTimeMillis();
        info.lon = location.getLongitude();
        info.lat = location.getLatitude();
        info.acy = location.getAccuracy();
        info.dir = location.getBearing();
        info.spd = location.getSpeed();


        Lock write = driftLocLock.writeLock();
        try {
            write.lock();
            int size = driftLocList.size();
            if (size >= driftLocMaxSize) {
                driftLocList.clear();
            }
            driftLocList.add(info);
        } finally {
            write.unlock();
        }
    }


    /**
     * Same single-slot pattern for the last valid fix, taken from a platform Location rather than
     * a DLocation.
     */
    public void addValidLoc(@NonNull Location location) {
        gps_info_t info = new gps_info_t();
        info.ts = System.currentTimeMillis();
        info.lon = location.getLongitude();
        info.lat = location.getLatitude();
        info.acy = location.getAccuracy();
        info.dir = location.getBearing();
        info.spd = location.getSpeed();


        Lock write = validLocLock.writeLock();
        try {
            write.lock();
            int size = validLocList.size();
            if (size >= validLocMaxSize) {
                validLocList.clear();
            }
            validLocList.add(info);
        } finally {
            write.unlock();
        }
    }

    /**
     * Every lost-GPS setter and getter takes lostGpsLock, so saveDataToLocal, which holds the read
     * side while writing all three values, never sees one of them change halfway through.
     */
    public void setLostGpsTimeMs(long lostGpsTimeMs) {
        Lock write = lostGpsLock.writeLock();
        try {
            write.lock();
            this.lostGpsTimeMs = lostGpsTimeMs;
        } finally {
            write.unlock();
        }
    }

    public long getLostGpsTimeMs() {
        Lock read = lostGpsLock.readLock();
        try {
            read.lock();
            return lostGpsTimeMs;
        } finally {
            read.unlock();
        }
    }


    public void setLastLostGpsStatus(boolean lastLostGPSStatus) {
        Lock write = lostGpsLock.writeLock();
        try {
            write.lock();
            this.lastLostGpsStatus = lastLostGPSStatus;
        } finally {
            write.unlock();
        }
    }

    public boolean getLastLostGpsStatus() {
        Lock read = lostGpsLock.readLock();
        try {
            read.lock();
            return lastLostGpsStatus;
        } finally {
            read.unlock();
        }
    }

    /**
     * Math.random() is below 1, so the product stays under 100000 and the cast truncates, giving
     * an id from 0 to 99999; a new id can equal an earlier one. clearLostGpsTraceId restores -1,
     * the same value used as the load default.
     */
    public void resetLostGpsTraceId() {
        Lock write = lostGpsLock.writeLock();
        try {
            write.lock();
            lostGpsTraceId = (long) (Math.random() * 100000);
        } finally {
            write.unlock();
        }
    }

    public void clearLostGpsTraceId() {
        Lock write = lostGpsLock.writeLock();
        try {
            write.lock();
            lostGpsTraceId = -1;
        } finally {
            write.unlock();
        }
    }

    public long getLostGpsTraceId() {
        Lock read = lostGpsLock.readLock();
        try {
            read.lock();
            return lostGpsTraceId;
        } finally {
            read.unlock();
        }
    }

    /**
     * No method here enforces this limit; it is the constructor's copy of cacheParams.cacheLimit.
     */
    public int getCacheLimit() {
        return cacheLimit;
    }

}
