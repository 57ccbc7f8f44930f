/*
 * Reads the serving and neighbouring cells of one or two SIMs from Android telephony services and
 * exposes them as lists of Cgi, with the primary cell at index 0. init registers a
 * PhoneStateListener that stores cell locations, clears cells when service is lost and pushes
 * signal values into the primary Cgi. refreshCells, run from pause, is the main pass: sim1 through
 * getAllCellInfo or hidden legacy getters, then sim2, then merging with the stored location and
 * the previous list. The fields cgis, lastCgis, cellLocation, cellType and signalStrength are
 * shared between that pass and the listener callbacks, and init must run before either does
 * anything.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.didi.mapbizinterface.utils.ReflectUtils;
import com.didichuxing.bigdata.dp.locsdk.ApolloProxy;
import com.didichuxing.bigdata.dp.locsdk.Cgi;
import com.didichuxing.bigdata.dp.locsdk.ICellManager;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.LteCellLocation;
import com.didichuxing.bigdata.dp.locsdk.OmegaUtils;
import com.didichuxing.bigdata.dp.locsdk.Reflect;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.wificell.DIDIWifiCellInvocationHandler;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.wificell.DIDIWifiManager;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * getInstance never hands this class out directly; callers get a java.lang.reflect.Proxy over
 * ICellManager whose handler receives each call.
 */
public class CellManager implements ICellManager {

    /**
     * Sentinel that the reflective signal readers return when a hidden field can't be read;
     * getBestSignalDbm compares against it to fall through to the next radio technology.
     */
    public static final int INVALID_VALUE = Integer.MAX_VALUE;
    /**
     * Set by init. When init gets null it returns before setting initialized, so a later init can
     * try again.
     */
    public Context context;

    /**
     * Looked up in init and set to null by destroy; most methods return early while it is null.
     */
    public TelephonyManager telephonyManager;
    /**
     * Second-SIM manager found in initPhoneStateListener under a service name chosen from
     * getSimCount; its class varies by device, so it is used only through reflection and the
     * getSimTelephonyClass check.
     */
    public Object simTwoManager;

    /**
     * Created in initPhoneStateListener; destroy unregisters it only when both it and
     * telephonyManager are still set.
     */
    public PhoneStateListener phoneStateListener;
    /**
     * Guards init against running twice and destroy against running before init; init sets it even
     * when listener registration threw.
     */
    public boolean initialized = false;
    /**
     * Last location stored through setCellLocation, from a parser's primary cell, a legacy getter
     * or the listener; refreshCells stops early when it no longer validates or has gone stale.
     */
    public CellLocation cellLocation;
    // 0 unknown, 1 gsm, 2 cdma, 3 wcdma, 4 lte, 6 nr
    public int cellType = 0;
    // CGI per service.
    public volatile List<Cgi> cgis = new ArrayList<>();
    /**
     * List from the previous refreshCells, used only to carry signalNoChangeTs forward; after each
     * refresh it refers to the same list object as cgis until the next refresh replaces cgis.
     */
    public volatile List<Cgi> lastCgis = new ArrayList<>();

    /**
     * Primary cell that was in place before the latest change of primary cell; returned by
     * getLastCgi and cleared by destroy.
     */
    public volatile Cgi previousCgi = null;
    /**
     * dBm value stamped into each newly built Cgi; -113 is the value setSignal treats as a reset.
     */
    public int signalStrength = -113;
    /**
     * Elapsed-realtime milliseconds of the last requestLocationUpdate; 0 means never, which makes
     * updateCells return false.
     */
    public long lastRequestTime = 0;
    /**
     * Chooses parseCellInfoListWith5g over parseCellInfoList in both SIM lookups; read once from
     * ApolloProxy when the object is built.
     */
    public boolean preferAllCellInfo = ApolloProxy.getInstance().isCellInfoWith5gEnabled();
    /**
     * When true, requestAllCellInfo refreshes each SIM slot's subscription separately on Android R
     * and up, and only for sim1 calls.
     */
    public boolean subscriptionAware = ApolloProxy.isSubscriptionAwareEnabled();
    /**
     * Milliseconds requestAllCellInfo waits for its cell info callbacks before reading
     * getAllCellInfo anyway.
     */
    public int cellInfoTimeout = ApolloProxy.getCellInfoUpdateTimeout();
    /**
     * Elapsed realtime of the last setCellLocation; refreshCells compares its age with
     * getCellCacheOverdue.
     */
    public long cellLocationTime;
    public boolean useCatchExceptionExecutor = ApolloProxy.isRequestCellCatchExceptionEnabled();
    /**
     * Executor that runs the requestCellInfoUpdate callbacks. Both choices run one task at a time;
     * the custom one also catches anything a callback throws.
     */
    public Executor requestExecutor = useCatchExceptionExecutor ? new RequestCellThreadPoolExecutor() : Executors.newSingleThreadExecutor();

    /**
     * Initialises at once; repeated init calls are no-ops once initialized is set.
     */
    public CellManager(Context context) {
        init(context);
    }

    /**
     * Returns a code for the dual-SIM API the platform exposes, found by probing class names: 1
     * when MSimTelephonyManager loads, 2 when TelephonyManager2 loads, 0 when neither does.
     * Probing stops at the first class that loads.
     */
    public static int getSimCount() {
        int simType = 0;
        // detect if is multi-sim
        try {
            Class.forName("android.telephony.MSimTelephonyManager");
            simType = 1;
        } catch (Exception e) {
        }

        if (simType == 0) {
            try {
                Class.forName("android.telephony.TelephonyManager2");
                simType = 2;
            } catch (Exception e) {
            }
        }

        if (simType == 0) {
            LogHelper.logIfEnabled("sim2 default");
        }
        return simType;
    }

    public TelephonyManager getTelephonyManager() {
        return telephonyManager;
    }

    /**
     * Tries three sources in order and returns the first that yields cells: getAllCellInfo parsed
     * into Cgis, then the hidden getCellLocationExt(1), then getCellLocationGemini(1). The two
     * legacy paths store the location through setCellLocation and add one Cgi through
     * addLocationCgi. Returns null only when telephonyManager is null; otherwise an empty list
     * means failure, which makes refreshCells fall back to sim2.
     */
    public final List<Cgi> getSim1Cgis() {
        TelephonyManager tm = telephonyManager;
        if (tm == null) {
            return null;
        }
        List<Cgi> cgiList = null;

        // Get sim1's cell info if possible
        try {
            // requestAllCellInfo can block for up to cellInfoTimeout ms on Android Q and up. Its
            // exceptions, reflection failures included, are caught below so the fallbacks still
            // run.
            List<?> cells = requestAllCellInfo(tm, true);
            if (preferAllCellInfo) {
                cgiList = parseCellInfoListWith5g(cells);
            } else {
                cgiList = parseCellInfoList(cells);
            }
        } catch (NoSuchMethodException ex) {
            OmegaUtils.trackException(ex, "getSim1Cgis");
            // Ignore
            LogHelper.logIfEnabled("sim1 getAllCellInfo failed");
        } catch (Exception ex) {
            OmegaUtils.trackException(ex, "getSim1Cgis");
            // Ignore
            LogHelper.logIfEnabled(ex.toString());
        }

        // The parsers return null for a null or empty input and can return an empty list after
        // filtering; both cases fall through to the legacy getters.
        if (cgiList != null && cgiList.size() > 0) {
            LogHelper.logIfEnabled("sim1 cellLocation got " + 1);
            OmegaUtils.trackCellSource(true, "sim1", "getAllCellInfo");
            return cgiList;
        }

        // Fallback, easy mode
        List<Cgi> cgis = new ArrayList<>();
        CellLocation cellLoc = null;
        try {
            // Reflect.invokeMethod throws NoSuchMethodException on devices without this hidden
            // method, leaving cellLoc null.
            Object o = Reflect.invokeMethod(tm, "getCellLocationExt", 1);
            if (o != null) {
                cellLoc = (CellLocation) o;
            }
        } catch (NoSuchMethodException ex) {
            OmegaUtils.trackException(ex, "getSim1Cgis");
            // Ignore
            LogHelper.logIfEnabled("sim1 getAllCellInfo failed 2");
        } catch (Exception ex) {
            OmegaUtils.trackException(ex, "getSim1Cgis");
            LogHelper.logIfEnabled(ex.toString());
        }
        // isValidLocation zeroes cellType whenever it rejects, so a failed attempt here also
        // leaves cellType at 0.
        if (isValidLocation(cellLoc)) {
            LogHelper.logIfEnabled("sim1 getAllCellInfo got " + 3);
            // got sim1's cell info
            setCellLocation(cellLoc);
            addLocationCgi(cellLoc, cgis);
            OmegaUtils.trackCellSource(true, "sim1", "getCellLocationExt");
            return cgis;
        }

        // If this call returns null, cellLoc keeps the earlier rejected value and is rejected
        // again below.
        try {
            Object o = Reflect.invokeMethod(tm, "getCellLocationGemini", 1);
            if (o != null) {
                cellLoc = (CellLocation) o;
            }
        } catch (NoSuchMethodException ex) {
            OmegaUtils.trackException(ex, "getSim1Cgis");
            // Ignore
            LogHelper.logIfEnabled("sim1 getCellLocationGemini failed");
        } catch (Exception ex) {
            OmegaUtils.trackException(ex, "getSim1Cgis");
            LogHelper.logIfEnabled(ex.toString());
        }
        if (isValidLocation(cellLoc)) {
            LogHelper.logIfEnabled("sim1 getAllCellInfo got " + 4);
            // got sim1's cell info
            setCellLocation(cellLoc);
            addLocationCgi(cellLoc, cgis);
            OmegaUtils.trackCellSource(true, "sim1", "getCellLocationGemini");
            return cgis;
        }

        try {
            // Reports the SIM state as the failure reason; the call is wrapped because getSimState
            // can throw.
            OmegaUtils.trackCellSource(false, "sim1", String.valueOf(tm.getSimState()));
        } catch (Exception ignored) {
        }
        return cgis;
    }

    /**
     * Works only with the simTwoManager found in initPhoneStateListener, and only when it is an
     * instance of the class getSimTelephonyClass selects. It parses getAllCellInfo from that
     * object, then falls back to getCellLocationGemini(1) on it. Returns null when simTwoManager
     * is missing or when the class check throws before a list exists; otherwise it returns a list
     * that may be empty.
     */
    public final List<Cgi> getSim2Cgis() {
        Object tm2 = simTwoManager;
        if (tm2 == null) {
            OmegaUtils.trackCellSource(false, "sim2", "tm2==null");
            return null;
        }
        //getCellInfo
        List<Cgi> cgiList = null;
        try {
            Class<?> dualSimImplClass = getSimTelephonyClass();
            if (dualSimImplClass.isInstance(tm2)) {
                Object dualSimManager = dualSimImplClass.cast(tm2);

                List<?> cells = null;

                try {
                    // sim1 is false, so no per-subscription refresh happens here; on Q and up the
                    // default subscription is still refreshed when tm2 is a TelephonyManager.
                    cells = requestAllCellInfo(tm2, false);
                } catch (NoSuchMethodException ex) {
                    OmegaUtils.trackException(ex, "getSim2Cgis");
                    // Ignore
                    LogHelper.logIfEnabled("sim2 NoSuchMethodException: getCellLocationGemini");
                } catch (Exception ex) {
                    OmegaUtils.trackException(ex, "getSim2Cgis");
                    // Ignore
                    LogHelper.logIfEnabled("sim2 exception 3: " + ex.toString());
                }
                // cells is null here after a failed request, and both parsers return null for
                // that, which the next check turns into an empty list.
                if (preferAllCellInfo) {
                    cgiList = parseCellInfoListWith5g(cells);
                } else {
                    cgiList = parseCellInfoList(cells);
                }

                if (cgiList == null) {
                    cgiList = new ArrayList<>();
                }

                if (cgiList.size() == 0) {
                    Object o = null;
                    try {
                        o = Reflect.invokeMethod(dualSimManager, "getCellLocationGemini", 1);
                    } catch (NoSuchMethodException ex) {
                        OmegaUtils.trackException(ex, "getSim2Cgis");
                        // Ignore
                        LogHelper.logIfEnabled("sim2 NoSuchMethodException: getCellLocationGemini");
                    } catch (Exception ex) {
                        OmegaUtils.trackException(ex, "getSim2Cgis");
                        LogHelper.logIfEnabled("sim2 exception 2: " + ex.toString());
                    }
                    // Any non-null Gemini result is stored and converted; addLocationCgi adds
                    // nothing for location types other than 1 and 2.
                    if (o != null) {
                        // got sim2's cell info
                        CellLocation cellLoc = (CellLocation) o;
                        setCellLocation(cellLoc);
                        addLocationCgi(cellLoc, cgiList);
                        OmegaUtils.trackCellSource(true, "sim2", "getCellLocationGemini");
                    }
                }
            }
        } catch (Exception ex) {
            // Failures in the class lookup, the cast or the parsing land here and are only logged;
            // cgiList keeps whatever was built before the failure, possibly null.
            LogHelper.logIfEnabled(ex.toString());
        }

        if (cgiList == null || cgiList.size() == 0) {
            OmegaUtils.trackCellSource(false, "sim2", "");
        }
        return cgiList;
    }

    public final int getTdScdmaRscp(SignalStrength signal) {
        // Reads the hidden SignalStrength field by reflection, yielding INVALID_VALUE when the
        // field is absent or unreadable.
        return ReflectUtils.getDeclaredInt(SignalStrength.class,
                signal, "mTdScdmaRscp", INVALID_VALUE);
    }

    public final int getWcdmaRscp(SignalStrength signal) {
        // Same reflective read for the WCDMA field, with the same INVALID_VALUE fallback.
        return ReflectUtils.getDeclaredInt(SignalStrength.class,
                signal, "mWcdmaRscp", INVALID_VALUE);
    }

    /**
     * Handles a type 2 location in refreshCells. With a second-SIM manager present, it first looks
     * for a GSM location held in the object's mGsmCellLoc field; if that validates, it replaces
     * the stored location, drops the first entry of cgis and inserts the GSM cell instead.
     * Otherwise the location itself becomes a type 2 CDMA Cgi, added only when cgis is empty so
     * that an existing primary stays in place.
     */
    public final void collectGsmCellFromLocation(CellLocation loc) {
        if (loc == null) {
            return;
        }
        Cgi cgi = null;
        if (Utils.getSdkVersion() < Build.VERSION_CODES.ECLAIR) {
            LogHelper.logIfEnabled("do not support cdma");
            return;
        }
        try {
            if (simTwoManager != null) {
                try {
                    Field mGsmCellLoc = loc.getClass().getDeclaredField("mGsmCellLoc");
                    if (!mGsmCellLoc.isAccessible()) {
                        mGsmCellLoc.setAccessible(true);
                    }
                    // A value that is not a GsmCellLocation throws ClassCastException, which is
                    // caught below and logged, and the CDMA path follows.
                    CellLocation gsmCellLoc = (GsmCellLocation) mGsmCellLoc.get(loc);
                    if (null != gsmCellLoc && isValidLocation(gsmCellLoc)) {
                        LogHelper.logIfEnabled("get gsm cell loc");
                        loc = gsmCellLoc;
                        setCellLocation(loc);
                        //去掉cdma的cgi
                        if (cgis != null && cgis.size() > 0) {
                            cgis.remove(0);
                        }
                        // addNeighboringCells puts the GSM Cgi at index 0 and queries neighbours
                        // only if that leaves exactly one entry.
                        addNeighboringCells(loc);
                        return;
                    }
                } catch (Exception ex) {
                    LogHelper.logIfEnabled("can not found gsm cell loc");
                }
            }
            if (!isValidLocation(loc)) {
                return;
            }

            cgi = buildCdmaCgi(loc, 2);

            if (cgi != null && cgis.size() == 0) {
                cgis.add(cgi);
            }
        } catch (Exception ex) {
            LogHelper.logIfEnabled(ex.toString());
        }
    }

    /**
     * Main refresh. It keeps the old primary, rebuilds cgis from sim1 or else sim2, and tells
     * LocCacheManager about the new primary. It then stops and clears lastCgis if the stored
     * cellLocation is invalid or stale. Otherwise it merges the legacy location by type, updates
     * cellType, carries signalNoChangeTs, records previousCgi on a change of primary and keeps the
     * list as lastCgis. synchronized keeps two refreshes apart, while listener callbacks still
     * touch these fields without the lock.
     */
    public final synchronized void refreshCells() {
        // In airplane mode nothing changes, so cgis and lastCgis keep their previous contents.
        if (Utils.isAirplaneModeOn(context)) {
            return;
        }

        TelephonyManager tm = telephonyManager;
        if (tm == null) {
            return;
        }

        Cgi oldPrimaryCgi = null;
        if (cgis != null && !cgis.isEmpty()) {
            oldPrimaryCgi = cgis.get(0);
        }

        // Replaces the list reference, so readers of the volatile field see either the whole old
        // list or the new one.
        cgis = getSim1Cgis();
        if (cgis == null || cgis.size() == 0) {
            LogHelper.logIfEnabled("sim1 miss");
            cgis = getSim2Cgis();
        }

        if (cgis == null || cgis.size() == 0) {
            LogHelper.logIfEnabled("sim2 miss");
        } else {
            final Cgi primaryCgi = cgis.get(0);
            // Sent even when the checks below end the refresh early; only the freshly parsed
            // primary is passed on.
            LocCacheManager.getInstance().onCellChanged(primaryCgi);
        }

        // An invalid stored location also resets cellType to 0 through isValidLocation.
        if (!isValidLocation(this.cellLocation)) {
            LogHelper.logIfEnabled("non sim found");

            if (lastCgis != null) {
                lastCgis.clear();
            }
            return;
        }
        // Example: overdue 30000 and a location stored 45000 ms ago give life 45000 > 30000, so
        // lastCgis is cleared and cgis stays as parsed. An overdue of 0 or less turns the check
        // off.
        long overdue = ApolloProxy.getInstance().getCellCacheOverdue();
        long life = SystemClock.elapsedRealtime() - cellLocationTime;
        if (overdue > 0 && life > overdue) {
            LogHelper.logIfEnabled("last cell: cached too long " + life);
            if (lastCgis != null) {
                lastCgis.clear();
            }
            return;
        }

        // cgis can still be null here when getSim2Cgis returned null.
        if (cgis == null) {
            cgis = new ArrayList<>();
        }

        // Type 2 goes through collectGsmCellFromLocation; type 1 adds the GSM cell and its
        // neighbours only when parsing produced nothing; types 4 and 6 add nothing here.
        final int type = Utils.getCellLocationType(cellLocation, context);
        switch (type) {
            case 2:
                collectGsmCellFromLocation(cellLocation);
                break;
            case 1:
                if (cgis.size() == 0) {
                    addNeighboringCells(cellLocation);
                }
                break;
            case 4:
            case 6:
                break;
            default:
                LogHelper.logIfEnabled("cell: type unknown " + type);
                break;
        }

        // cellType follows the first entry, which is the primary; an empty list leaves the earlier
        // value.
        if (cgis.size() > 0) {
            cellType = cgis.get(0).type;
        }
        // Carry over the time since which a matching cell's signal stayed unchanged.
        if (cgis != null && lastCgis != null) {
            // Example: the old list holds cell X with signalNoChangeTs 100. If the new X matches
            // in both cell and signal, it inherits 100; if its signal changed, the value restarts
            // at its own detectedTs. The labelled continue moves to the next new cell after the
            // first match.
            nextCgi:
            for (Cgi cgi : cgis) {
                for (Cgi oldCgi : lastCgis) {
                    if (cgi.isSameCellAndSignal(oldCgi)) {
                        cgi.signalNoChangeTs = oldCgi.signalNoChangeTs;
                        continue nextCgi;
                    }
                }
                cgi.signalNoChangeTs = cgi.detectedTs;
            }
        }

        // previousCgi changes only when the primary really differs; a refresh that finds no cells
        // leaves it as it was.
        if (cgis != null && cgis.size() > 0 && oldPrimaryCgi != null) {
            if (!oldPrimaryCgi.isSameCell(cgis.get(0))) {
                previousCgi = oldPrimaryCgi;
            }
        }

        // From here lastCgis and cgis are one list, so in-place changes from setSignal or
        // clearCells affect both until the next refresh replaces cgis.
        lastCgis = cgis;
    }

    /**
     * Stores a dBm value coming from the listener. -113 only resets the field. Any other value
     * also updates the primary Cgi's sig, but only when cellType is 1 to 4; with cellType 0 or 6
     * it is kept just for Cgis built later.
     */
    public final void setSignal(int signal) {
        if (signal == -113) {
            signalStrength = -113;
            return;
        }
        signalStrength = signal;
        try {
            if ((cellType == 1
                    || cellType == 2
                    || cellType == 3
                    || cellType == 4)) {
                if (cgis != null && !cgis.isEmpty()) {
                    Cgi cgi = cgis.get(0);
                    cgi.sig = signalStrength;
                }
            }
        } catch (Exception ex) {
            LogHelper.logIfEnabled(ex.toString());
        }
    }

    /**
     * Inserts the Cgi for location at index 0 with type 5. Only when that makes it the sole entry
     * does it append neighbours from the hidden getNeighboringCellInfo. The location must be a
     * GsmCellLocation, since buildGsmCgi casts it. Neighbours that fail isNeighborUseful, or that
     * equal an entry already in the list, are skipped.
     */
    public final void addNeighboringCells(final CellLocation location) {
        if (location == null || telephonyManager == null)
            return; //  no telephonymanager

        if (!isValidLocation(location)) {
            return;
        }

        if (cgis != null) {
            Cgi cgi = buildGsmCgi(location, 5);
            cgis.add(0, cgi);
        }

        // Example: an empty list becomes [gsm] and neighbours are read; a list that held a CDMA
        // cell becomes [gsm, cdma] and neighbours are skipped.
        if (cgis == null || cgis.size() != 1) {
            return;
        }

        @SuppressWarnings("unchecked")
        List<NeighboringCellInfo> cells = null;
        try {
            // Any failure, including a missing method, leaves cells null and ends with a log line.
            cells = (List<NeighboringCellInfo>) Reflect.invokeMethod(telephonyManager, "getNeighboringCellInfo");
        } catch (Exception e) {
        }
        if (cells == null || cells.isEmpty()) {
            LogHelper.logIfEnabled("cell neighboring cell unknown");
            return;
        }

        for (NeighboringCellInfo c : cells) {
            if (!isNeighborUseful(c)) {
                continue;
            }
            Cgi gsmCgi = buildNeighborCgi(c);
            // contains relies on Cgi equality, and buildNeighborCgi returns null below API 5 or
            // when building fails.
            if (gsmCgi != null && !cgis.contains(gsmCgi)) {
                cgis.add(gsmCgi);
            }
        }
    }

    /**
     * Builds the listener, resolves which events to subscribe to, registers the listener with
     * telephonyManager and then looks up a second-SIM manager. It needs telephonyManager set; init
     * calls it and catches what listen throws, a SecurityException included.
     */
    public final void initPhoneStateListener() {
        phoneStateListener = new PhoneStateListener() {

            @Override
            public void onCellLocationChanged(CellLocation location) {
                // Invalid locations are dropped without touching the stored one, though
                // isValidLocation still resets cellType to 0.
                if (!isValidLocation(location)) {
                    LogHelper.logIfEnabled("cell state change: cellloc invalid");
                    return;
                }
                setCellLocation(location);
            }

            @Override
            public void onServiceStateChanged(ServiceState serviceState) {

                // Only two states react. In service asks for a fresh location and broadcasts
                // status 0; out of service clears all cells and broadcasts 1. Emergency-only and
                // power-off leave everything unchanged.
                switch (serviceState.getState()) {
                    case ServiceState.STATE_IN_SERVICE:
                        LogHelper.logIfEnabled("phone: STATE_IN_SERVICE");
                        requestLocationUpdate();
                        StatusBroadcastManager.getInstance().
                                broadcastStatus("cell", 0);
                        break;
                    case ServiceState.STATE_OUT_OF_SERVICE:
                        LogHelper.logIfEnabled("phone: STATE_OUT_OF_SERVICE");
                        clearCells();
                        StatusBroadcastManager.getInstance().
                                broadcastStatus("cell", 1);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onSignalStrengthChanged(int asu) {
                // cdbm stays -113 for cellType 0 or 6, and setSignal treats that as a reset.
                int cdbm = -113;
                switch (cellType) {
                    case 2:
                        cdbm = Utils.asuToDbm(asu);
                        break;
                    case 1:
                    case 3:
                    case 4:
                        cdbm = Utils.asuToDbm(asu);
                        break;
                    default:
                        break;
                }
                setSignal(cdbm);
            }

            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                if (signalStrength == null) {
                    return;
                }
                int cdbm = -113;
                // With the best-signal option on, the value comes from getBestSignalDbm whatever
                // cellType is; otherwise type 2 uses getCdmaDbm and types 1, 3 and 4 convert the
                // GSM asu.
                if (ApolloProxy.getInstance().isBestSignalDbmEnabled()) {
                    cdbm = getBestSignalDbm(signalStrength);
                } else {
                    switch (cellType) {
                        case 2:
                            cdbm = signalStrength.getCdmaDbm();
                            break;
                        case 1:
                        case 3:
                        case 4:
                            cdbm = Utils.asuToDbm(signalStrength.getGsmSignalStrength());
                            break;
                        default:
                            break;
                    }
                }
                setSignal(cdbm);
            }
        };

        // The signal strength listen flag differs by API level and is resolved by reflection.
        int PhoneStateListener_LISTEN_SIGNAL_STRENGTH = 0;

        // Below API 7 the singular flag name is read, from API 7 on the plural one; if reflection
        // fails the value stays 0.
        if (Utils.getSdkVersion() < Build.VERSION_CODES.ECLAIR_MR1) {
            try {
                PhoneStateListener_LISTEN_SIGNAL_STRENGTH = Reflect.getStaticIntField("android.telephony.PhoneStateListener", "LISTEN_SIGNAL_STRENGTH");
            } catch (Exception e) {
                OmegaUtils.trackException(e, "initPhoneStateListener");
                LogHelper.logIfEnabled(e.toString());
            }
        } else {
            try {
                PhoneStateListener_LISTEN_SIGNAL_STRENGTH = Reflect.getStaticIntField("android.telephony.PhoneStateListener", "LISTEN_SIGNAL_STRENGTHS");
            } catch (Exception e) {
                OmegaUtils.trackException(e, "initPhoneStateListener");
                LogHelper.logIfEnabled(e.toString());
            }
        }

        // A zero flag subscribes to cell location changes only. This listen call is not wrapped,
        // so its exceptions reach init's catch, while the combined call below logs its own.
        if (PhoneStateListener_LISTEN_SIGNAL_STRENGTH == 0) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CELL_LOCATION);
        } else {
            try {
                telephonyManager.listen(phoneStateListener, PhoneStateListener_LISTEN_SIGNAL_STRENGTH
                        | PhoneStateListener.LISTEN_CELL_LOCATION);
            } catch (Exception e) {
                LogHelper.logIfEnabled(e.toString());
            }
        }

        // 此方法可能为双卡的情况兼容 含有双卡的情况
        try {
            // Codes 0 and 2 both ask for the "phone2" service, because TELEPHONY_SERVICE is
            // "phone"; code 1 asks for "phone_msim". A null result leaves sim2 lookups off.
            int simCount = getSimCount();
            switch (simCount) {
                case 0: {
                    simTwoManager = Utils.getSystemService2(context, "phone2");
                    break;
                }
                case 1: {
                    simTwoManager = Utils.getSystemService2(context, Context.TELEPHONY_SERVICE + "_msim");
                    break;
                }
                case 2: {
                    simTwoManager = Utils.getSystemService2(context, Context.TELEPHONY_SERVICE + "2");
                    break;
                }
            }
        } catch (Throwable e) {
            LogHelper.logIfEnabled(e.toString());
        }

        if (simTwoManager != null) {
            LogHelper.logIfEnabled("set sim2 state listener success " + simTwoManager.getClass().getName());
        } else {
            LogHelper.logIfEnabled("set sim2 state listener failed");
        }
    }

    /**
     * Asks the platform to push a fresh cell location to listeners, and stamps lastRequestTime
     * even when that call threw.
     */
    public final void requestLocationUpdate() {
        try {
            CellLocation.requestLocationUpdate();
        } catch (Exception e) {
            LogHelper.logIfEnabled(e.toString());
        }
        lastRequestTime = Utils.getElapsedRealtime();
    }

    /**
     * Sets the stored location to null, which also stamps cellLocationTime with now, zeroes
     * cellType and empties both lists in place. Since lastCgis can be the same object as cgis,
     * both clears may hit one list. The listener calls this without the refreshCells lock.
     */
    public final void clearCells() {
        setCellLocation(null);
        cellType = 0;

        if (cgis != null) {
            cgis.clear();
        }

        if (lastCgis != null) {
            lastCgis.clear();
        }
    }

    /**
     * Checks a location by its type code. Type 2 reads the CDMA ids by reflection and needs a
     * positive system id and non-negative network and base station ids; a reflection failure
     * counts as usable. Types 1 and 4 check numeric bounds, and any other type, 6 included, is
     * accepted.
     */
    public final boolean isCellLocationUseful(CellLocation location) {
        if (location == null) {
            return false;
        }

        final int type = Utils.getCellLocationType(location, context);
        boolean v = true;
        switch (type) {
            case 2:
                try {
                    if (!(Reflect.invokeInt(location, "getSystemId") > 0
                            && Reflect.invokeInt(location, "getNetworkId") >= 0
                            && Reflect.invokeInt(location, "getBaseStationId") >= 0))
                        v = false;
                } catch (Exception ex) {
                    OmegaUtils.trackException(ex, "cgiUseful");
                    v = true;
                    LogHelper.logIfEnabled(ex.toString());
                }
                break;
            case 1:
                GsmCellLocation gsmCell = (GsmCellLocation) location;
                // Only the listed values are rejected, not every negative one. Examples: lac 4660
                // with cid 12345 passes; cid 65535 or 268435455 fails; lac 70000 fails.
                v = (gsmCell.getLac() != -1 && gsmCell.getLac() != 0
                        && (gsmCell.getLac() <= 65535)
                        && gsmCell.getCid() != -1
                        && gsmCell.getCid() != 0
                        && gsmCell.getCid() != 65535
                        && gsmCell.getCid() < 268435455);
                // Known fake cell ids are only logged.
                int cid = gsmCell.getCid();
                if (cid == 8 || cid == 10 || cid == 33) {
                    LogHelper.logIfEnabled("cgi|fake");
                }
                break;
            case 4:
                // A type 4 location that is not a LteCellLocation passes, because v stays true.
                if (location instanceof LteCellLocation) {
                    LteCellLocation lteCell = (LteCellLocation) location;
                    // Example: cid 500 with timestamp 1000 passes; timestamp 0 or 65535 fails.
                    v = ((lteCell.getCid() <= 65535) && lteCell.getCid() > 0
                            && lteCell.getTimestamp() > 0
                            && lteCell.getTimestamp() < 268435455 // 0xFFFFFFF
                            && lteCell.getTimestamp() != 65535);
                }
                break;
            default:
                break;
        }
        return v;
    }

    /**
     * Same bounds as the GSM case of isCellLocationUseful, applied to a neighbour, so ids of -1
     * are rejected.
     */
    public boolean isNeighborUseful(NeighboringCellInfo n) {
        if (n == null) {
            return false;
        }

        return (n.getLac() != -1 && n.getLac() != 0 && (n.getLac() <= 65535)
                && n.getCid() != -1 && n.getCid() != 0 && n.getCid() != 65535
                && n.getCid() < 268435455);
    }

    /**
     * Checks a built Cgi by its type. Types 1 and 3 use the GSM bounds, type 2 uses sign checks,
     * and type 4 depends on isPrimaryCell. Any other type, such as 5 or 6, is accepted.
     */
    public boolean isCgiUseful(Cgi cgi) {
        if (cgi == null) {
            return false;
        }
        boolean v = true;
        switch (cgi.type) {
            case 1:
            case 3:
                v = (cgi.lac_nid != -1 && cgi.lac_nid != 0 && (cgi.lac_nid <= 65535)
                        && cgi.cid_bid != -1 && cgi.cid_bid != 0 && cgi.cid_bid != 65535
                        && cgi.cid_bid < 268435455);

                // Known fake cell ids are only logged.
                if (cgi.cid_bid == 8 || cgi.cid_bid == 10 || cgi.cid_bid == 33) {
                    LogHelper.logIfEnabled("cgi|fake");
                }
                break;
            case 2:
                try {
                    // mnc_sid holds the SID for CDMA; a null or non-numeric value throws and the
                    // cell is treated as usable. Example: "0" fails, "13824" passes.
                    if (Integer.parseInt(cgi.mnc_sid) <= 0)
                        v = false;

                    if (cgi.lac_nid < 0)
                        v = false;

                    if (cgi.cid_bid < 0)
                        v = false;
                } catch (Exception ex) {
                    OmegaUtils.trackException(ex, "cgiUseful");
                    v = true;
                    LogHelper.logIfEnabled(ex.toString());
                }
                break;
            case 4:
                // Example: a primary with lac_nid 4660 and cid_bid 123456789 passes, while cid_bid
                // 65535 fails. A neighbour with earfcn 1650, pci 12, rsrp -95 and rsrq -10 passes;
                // rsrp 0, the parsers' default, fails.
                if (cgi.isPrimaryCell) {
                    v = ((cgi.lac_nid <= 65535) && cgi.lac_nid > 0
                            && cgi.cid_bid > 0
                            && cgi.cid_bid < 268435455 // 0xFFFFFFF
                            && cgi.cid_bid != 65535);
                } else {
                    // Neighbor cells only need a frequency, a pci and negative rsrp/rsrq.
                    v = (cgi.earfcn > 0)
                            && cgi.pci >= 0
                            && (cgi.rsrp < 0 && cgi.rsrq < 0);
                }
                break;
            default:
                //other Id
                break;
        }
        return v;
    }

    /**
     * Wraps isCellLocationUseful with a side effect: each rejection sets cellType to 0, so every
     * failed check also resets the current type.
     */
    public boolean isValidLocation(CellLocation location) {
        boolean v = isCellLocationUseful(location);
        if (!v) {
            cellType = 0;
        }
        return v;
    }

    /**
     * Stamps the time on every store, null included; refreshCells measures staleness from this
     * time.
     */
    public final void setCellLocation(CellLocation location) {
        cellLocation = location;
        cellLocationTime = SystemClock.elapsedRealtime();
    }

    public final int getLteRsrp(SignalStrength signal) {
        // Reads the hidden mLteRsrp field. A failure is reported only when the current epoch
        // second is a multiple of 60, so most failures go unreported, and INVALID_VALUE is
        // returned.
        try {
            Field mLteRsrpField = SignalStrength.class.getDeclaredField("mLteRsrp");
            mLteRsrpField.setAccessible(true);
            return mLteRsrpField.getInt(signal);
        } catch (Exception e) {
            if ((System.currentTimeMillis() / 1000) % 60 == 0) {
                OmegaUtils.trackException(e, "getLteDbm");
            }
            return INVALID_VALUE;
        }
    }

    public final int getGsmDbm(SignalStrength signal) {
        // asu 99 means unknown and maps to -1; any other value becomes 2*asu - 113 dBm. Example:
        // asu 20 gives -73 and asu 0 gives -113.
        int asu = signal.getGsmSignalStrength();
        if (asu == 99) {
            asu = -1;
        }
        if (asu != -1) {
            asu = asu * 2 - 113;
        }

        return asu;
    }

    /**
     * For GSM-family signals it prefers LTE RSRP, then TD-SCDMA RSCP when that is in range, else
     * WCDMA RSCP, else the converted GSM value. For CDMA it picks between the CDMA and EVDO dBm,
     * treating -120 as missing.
     */
    public final int getBestSignalDbm(SignalStrength signalStrength) {

        int cdbm = -1;
        if (signalStrength.isGsm()) {
            cdbm = getLteRsrp(signalStrength);
            if (cdbm == INVALID_VALUE) {
                if (isSignalInvalid(signalStrength)) {
                    // use wcdma
                    cdbm = getWcdmaRscp(signalStrength);
                    if (cdbm == INVALID_VALUE) {
                        // use gsm
                        cdbm = getGsmDbm(signalStrength);
                    }
                } else {
                    // use tdscdma
                    cdbm = getTdScdmaRscp(signalStrength);
                }
            }
        } else {
            int cdmaDbm = signalStrength.getCdmaDbm();
            int evdoDbm = signalStrength.getEvdoDbm();
            // EVDO is used when present and CDMA is missing or not below it, so of two present
            // values the lower wins. Examples: cdma -80 with evdo -95 gives -95; cdma -120 with
            // evdo -90 gives -90; evdo -120 gives the CDMA value.
            cdbm = ((evdoDbm != -120)
                    && ((cdmaDbm == -120) || (cdmaDbm >= evdoDbm)) ? evdoDbm
                    : cdmaDbm);
        }
        return cdbm;
    }

    public final boolean isSignalInvalid(SignalStrength signal) {
        // True when the TD-SCDMA value is unreadable or outside -110..-25 dBm. Example: -60 is
        // valid; -20 and -115 are not, which sends getBestSignalDbm to WCDMA.
        int tdscdmaDbm = getTdScdmaRscp(signal);
        return (tdscdmaDbm == INVALID_VALUE)
                || (tdscdmaDbm > -25) /* overflow SCDMA power level */
                || (tdscdmaDbm < -110) /* below SCDMA worst power level */;
    }

    public CellLocation getCellLocation() {
        return cellLocation;
    }

    public Cgi getLastCgi() {
        // Returns the primary from before the last change of primary cell, not the current one.
        return previousCgi;
    }

    public void onCellIdle() {
    }

    @Override
    public void start() {
        requestLocationUpdate();
    }

    @Override
    public List<Cgi> getCgiList() {
        // A shallow copy, so callers can't resize the internal list, though the Cgi objects are
        // shared.
        return cgis != null ? new ArrayList<>(cgis) : new ArrayList<Cgi>();
    }

    /**
     * Returns true unless skipped, once the last location update request is at least 10 seconds old.
     */
    @Override
    public boolean updateCells(boolean skip) {
        // Example: a request at 5000 ms gives false at 14999 ms and true at 15000 ms. The method
        // only reports this and refreshes nothing.
        return !skip
                && lastRequestTime != 0
                && (Utils.getElapsedRealtime() - lastRequestTime) >= 10000L;
    }

    @Override
    public void stop() {
        // Sets cellType back to 0 when it names type 1 or 2 but no cells are held; a null cgis
        // leaves it alone.
        switch (cellType) {
            case 1:
                if (cgis != null && cgis.isEmpty()) {
                    LogHelper.logIfEnabled("refine cgi gsm2def");
                    cellType = 0;
                }
                break;
            case 2:
                if (cgis != null && cgis.isEmpty()) {
                    LogHelper.logIfEnabled("refine cell cdma2def");
                    cellType = 0;
                }
                break;
            default:
                break;

        }
    }

    @Override
    public synchronized void destroy() {
        // Undoes init: unregisters the listener, empties both lists, resets the signal,
        // previousCgi, both managers and the flag. context, cellLocation and cellType keep their
        // values, and a later init can run again.
        if (initialized == false) {
            return;
        }
        if (telephonyManager != null && phoneStateListener != null) {
            try {
                LogHelper.logIfEnabled("cell unregister listener");
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            } catch (Exception ex) {
                LogHelper.logIfEnabled(ex.toString());
            }
        }
        // Emptied in place, so a copy taken earlier with getCgiList keeps its entries.
        if (cgis != null) {
            cgis.clear();
        }
        if (lastCgis != null) {
            lastCgis.clear();
        }

        signalStrength = -113;
        previousCgi = null;
        telephonyManager = null;
        simTwoManager = null;
        initialized = false;
    }

    @Override
    public void pause() {
        // Pausing runs a full refresh instead of stopping work.
        refreshCells();
    }

    @Override
    public void reset() {
        // Only clears state; the listener stays registered.
        clearCells();
    }

    @Override
    public int getCellCount() {
        try {
            if (telephonyManager != null) {
                // Returns the raw getSimState value, or -1 without a manager or when the call
                // throws.
                return telephonyManager.getSimState();
            }
        } catch (Exception e) {
            return -1;
        }

        return -1;
    }

    @Override
    public String getDeviceId() {
        // Returns an empty string in place of a null or failed lookup.
        String didiGid = null;
        try {
            didiGid = WsgSecInfo.getDeviceId();
        } catch (Exception t) {
        }
        return didiGid == null ? "" : didiGid;
    }


    /*---------------------------------------------------------
     *
     * Class method
     *
     * ---------------------------------------------------------
     */

    public static ICellManager getInstance(Context context) {
        // Double-checked locking on the volatile instance, using DIDIWifiManager.class as the
        // lock, so it contends with other code locking that class. The CellManager is wrapped in a
        // Proxy whose DIDIWifiCellInvocationHandler receives every ICellManager call. The context
        // of the first call is the one kept; later arguments are ignored.
        if (instance == null) {
            synchronized (DIDIWifiManager.class) {
                if (instance == null) {
                    final CellManager impl = new CellManager(context);
                    DIDIWifiCellInvocationHandler handler = new DIDIWifiCellInvocationHandler(impl);
                    instance = (ICellManager) Proxy.newProxyInstance(
                            ICellManager.class.getClassLoader(),
                            new Class[]{ICellManager.class},
                            handler);
                }
            }
        }
        return instance;
    }

    /**
     * volatile so the unlocked first check in getInstance sees a fully built proxy.
     */
    public static volatile ICellManager instance;

    @Override
    public synchronized void init(Context ctx) {
        // Runs once; a null context returns before initialized is set, so a retry is possible.
        if (initialized == true) {
            return;
        }

        context = ctx;
        if (context == null) {
            LogHelper.logIfEnabled("CellManager::init context is null");
            return;
        }
        // If the service lookup yields null, listener registration throws inside
        // initPhoneStateListener and is caught below; later methods check for null.
        telephonyManager = (TelephonyManager) Utils.getSystemService2(context, Context.TELEPHONY_SERVICE);
        try {
            initPhoneStateListener();
        } catch (SecurityException e) {//可能没有权限
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even when listener setup failed, and initialized becomes true in either case.
        requestLocationUpdate();

        initialized = true;
    }

    /**
     * Appends one Cgi for a legacy location: type 1 cells become Cgis of type 5, type 2 cells keep
     * type 2, and other types add nothing. The list must not be null.
     */
    public final void addLocationCgi(final CellLocation location, final List<Cgi> cgis) {
        int type = Utils.getCellLocationType(location, context);
        switch (type) {
            case 1:
                final Cgi gsmCgi = buildGsmCgi(location, 5);
                cgis.add(gsmCgi);
                break;
            case 2:
                final Cgi cdmaCgi = buildCdmaCgi(location, type);
                if (cdmaCgi != null) {
                    cgis.add(cdmaCgi);
                }
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("MissingPermission")
    public final List<?> requestAllCellInfo(Object tm, boolean sim1) throws Exception {
        // The refresh-before-read runs only when both the device and the app's target SDK are Q or
        // higher; otherwise it goes straight to getAllCellInfo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q) {
            try {
                // The latch counts two events. On the default path that is one manual count-down
                // plus the callback. On the per-slot path each slot adds either its callback or a
                // manual count-down when its subscription is unusable. Example: slot 0 usable and
                // slot 1 not gives one callback and one manual count-down.
                final CountDownLatch countDownLatch = new CountDownLatch(2);
                if (tm instanceof TelephonyManager) {
                    TelephonyManager telephonyManager = (TelephonyManager) tm;
                    //判断是否需要选取对应的卡槽数据
                    if (subscriptionAware && sim1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // Slot 0 and slot 1 are looked up by index, and the first subscription id
                        // of each is used, or -1 when there is none.
                        SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                        //当前没有现成的接口获取subscriptionID,可以根据卡槽顺序的ID对应去获取
                        final int[] subIdSim1 = subscriptionManager.getSubscriptionIds(0);
                        final int[] subIdSim2 = subscriptionManager.getSubscriptionIds(1);

                        int subscriptionIdSim1 = -1;
                        if (subIdSim1 != null && subIdSim1.length > 0) {
                            subscriptionIdSim1 = subIdSim1[0];
                        }
                        int subscriptionIdSim2 = -1;
                        if (subIdSim2 != null && subIdSim2.length > 0) {
                            subscriptionIdSim2 = subIdSim2[0];
                        }
                        // With neither slot usable it refreshes the default subscription, just
                        // like the branch below.
                        if (!SubscriptionManager.isUsableSubscriptionId(subscriptionIdSim1)
                                && !SubscriptionManager.isUsableSubscriptionId(subscriptionIdSim2)) {
                            //卡槽1、卡槽2都不可用，直接获取默认卡槽数据
                            countDownLatch.countDown();
                            requestCellInfoUpdate(telephonyManager, countDownLatch, -1);
                        } else {
                            //卡槽1
                            if (SubscriptionManager.isUsableSubscriptionId(subscriptionIdSim1)) {
                                //subscriptionId可用
                                requestCellInfoUpdate(telephonyManager.createForSubscriptionId(subscriptionIdSim1), countDownLatch, 0);
                            } else {
                                //subscriptionId不可用，做计数
                                countDownLatch.countDown();
                            }
                            //卡槽2
                            if (SubscriptionManager.isUsableSubscriptionId(subscriptionIdSim2)) {
                                //subscriptionId可用
                                requestCellInfoUpdate(telephonyManager.createForSubscriptionId(subscriptionIdSim2), countDownLatch, 1);
                            } else {
                                //subscriptionId不可用，做计数
                                countDownLatch.countDown();
                            }
                        }
                    } else {//扫描默认的卡槽
                        countDownLatch.countDown();
                        requestCellInfoUpdate(telephonyManager, countDownLatch, -1);
                    }

                    long timestamp = System.currentTimeMillis();
                    // A timeout doesn't fail the call; the read below happens anyway with whatever
                    // the platform holds.
                    if (!countDownLatch.await(cellInfoTimeout, TimeUnit.MILLISECONDS)) {
                        LogHelper.log("requestCellInfoUpdate timeout ：" + (System.currentTimeMillis() - timestamp));
                    }
                }
            } catch (Exception e) {
                LogHelper.log("requestCellInfoUpdate fail ：" + Log.getStackTraceString(e));
            }
        }
        // Read through reflection so that the same code serves tm2; exceptions here propagate to
        // the caller.
        return (List<?>) Reflect.invokeMethod(tm, "getAllCellInfo");
    }

    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public void requestCellInfoUpdate(TelephonyManager instance, final CountDownLatch countDownLatch, int slotIndex) {
        try {
            instance.requestCellInfoUpdate(requestExecutor, new TelephonyManager.CellInfoCallback() {
                @Override
                public void onCellInfo(@NonNull List<CellInfo> cellInfo) {
                    countDownLatch.countDown();
                }

                @Override
                public void onError(int errorCode, @Nullable Throwable detail) {
                    String msg = "slotIndex:" + slotIndex + ";errorCode:" + errorCode;
                    if (detail != null) {
                        msg += ";detail:" + detail.getMessage();
                    }
                    LogHelper.log("requestCellInfoUpdate failt ：" + msg);
                    countDownLatch.countDown();
                }
            });
        } catch (Throwable e) {
            countDownLatch.countDown();
            LogHelper.log("requestCellInfoUpdate fail ：" + Log.getStackTraceString(e));
        }
    }

    /**
     * Builds a CDMA Cgi by reflection from any object with CDMA getters. It takes the mcc from
     * Utils.getMccMnc, the SID as mnc_sid, NID, BID, base station lat/lon, the current signal and
     * detectedTs in seconds. Returns null if any getter fails. getMccMnc runs outside the try, so
     * its failure propagates.
     */
    public final Cgi buildCdmaCgi(final Object location, int type) {
        Cgi cgi = null;
        final String[] mccMnc = Utils.getMccMnc(context);
        try {
            cgi = new Cgi();
            cgi.mcc = mccMnc[0];
            cgi.mnc_sid = String.valueOf(Reflect.invokeInt(location, "getSystemId"));
            cgi.lac_nid = Reflect.invokeInt(location, "getNetworkId");
            cgi.cid_bid = Reflect.invokeInt(location, "getBaseStationId");
            cgi.sig = signalStrength;
            cgi.lat = Reflect.invokeInt(location, "getBaseStationLatitude");
            cgi.lon = Reflect.invokeInt(location, "getBaseStationLongitude");
            cgi.type = type;
            cgi.detectedTs = System.currentTimeMillis() / 1000;

            // Negative, unavailable or identical coordinates are reset to 0.
            if (cgi.lat < 0 || cgi.lon < 0
                    || cgi.lat == Integer.MAX_VALUE
                    || cgi.lon == Integer.MAX_VALUE
                    || (cgi.lat == cgi.lon && cgi.lat > 0)) {
                // Example: lat 100 with lon 100 becomes 0/0, as does any Integer.MAX_VALUE
                // coordinate; lat 0 with lon 0 is unchanged.
                cgi.lat = 0;
                cgi.lon = 0;
                LogHelper.logIfEnabled("cdma coordinate is invalid");
            }
        } catch (Exception ex) {
            OmegaUtils.trackException(ex, "getCdmaCgi");
            cgi = null;
        }
        return cgi;
    }

    /**
     * Polls the current location and stores it only when valid, but returns it either way; an
     * invalid one also resets cellType.
     */
    public CellLocation fetchCellLocation() {
        CellLocation location = null;
        if (telephonyManager != null) {
            try {
                location = telephonyManager.getCellLocation();
                if (isValidLocation(location)) {
                    setCellLocation(location);
                }
            } catch (Exception ignored) {
            }
        }

        return location;
    }

    public final Cgi buildGsmCgi(final CellLocation location, int type) {
        // Throws ClassCastException for anything other than a GsmCellLocation. The mcc and mnc
        // come from Utils.getMccMnc, not from the location.
        final GsmCellLocation gsmLocation = (GsmCellLocation) location;
        final Cgi gsmCgi = new Cgi();

        final String[] mccMnc = Utils.getMccMnc(context);
        gsmCgi.mcc = mccMnc[0];
        gsmCgi.mnc_sid = mccMnc[1];
        gsmCgi.lac_nid = gsmLocation.getLac();
        gsmCgi.cid_bid = gsmLocation.getCid();
        gsmCgi.sig = signalStrength;
        gsmCgi.type = type;
        gsmCgi.detectedTs = System.currentTimeMillis() / 1000;
        return gsmCgi;
    }

    /**
     * Builds a Cgi for a neighbour; type and detectedTs are not set here, unlike in buildGsmCgi.
     */
    public final Cgi buildNeighborCgi(NeighboringCellInfo c) {
        if (Utils.getSdkVersion() < Build.VERSION_CODES.ECLAIR) {
            LogHelper.logIfEnabled(
                    "api" + Utils.getSdkVersion() + " do not support NeighboringCellInfo");
            return null;
        }
        try {
            final Cgi gsmCgi = new Cgi();
            final String[] mccMnc = Utils.getMccMnc(context);

            gsmCgi.mcc = mccMnc[0];
            gsmCgi.mnc_sid = mccMnc[1];
            gsmCgi.lac_nid = c.getLac();
            gsmCgi.cid_bid = c.getCid();

            int rssi = c.getRssi();
            // An rssi of 99 means unknown and is stored as -1. Other values are converted by
            // Utils.asuToDbm.
            gsmCgi.sig = (rssi == 99 ? -1 : Utils.asuToDbm(rssi));

            // The primary scrambling code is only logged, not stored.
            if (c.getPsc() != -1) {
                LogHelper.logIfEnabled("nb Primary Scrambling Code #" + c.getPsc());
            }

            return gsmCgi;
        } catch (Exception ex) {
            OmegaUtils.trackException(ex, "getGsm");
            return null;
        }
    }

    /**
     * Turns a CellInfo list into Cgis: GSM as type 1, WCDMA as 3, LTE as 4 and CDMA as 2. Other
     * CellInfo subclasses, NR included, are skipped. Each Cgi is remembered with a CellLocation
     * built for it, and after filtering the first entry's location is stored through
     * setCellLocation. Returns null for null or empty input, otherwise a list that may be empty;
     * an entry that throws is skipped.
     */
    public final List<Cgi> parseCellInfoList(List<?> cellInfoList) {
        if (cellInfoList == null || cellInfoList.isEmpty()) {
            return null;
        }

        List<Cgi> cgis = new ArrayList<>();
        Map<Cgi, CellLocation> cellsLocationForCgis = new HashMap<>();

        boolean hasPrimaryCell = false;
        // The four classes are loaded again for every entry through the system class loader.
        ClassLoader bootLoader = ClassLoader.getSystemClassLoader();
        for (int i = 0; i < cellInfoList.size(); i++) {
            CellInfo cellInfo = (CellInfo) cellInfoList.get(i);
            if (cellInfo == null) {
                continue;
            }
            Cgi cgi;
            CellLocation location;
            Object cell;
            Class<?> gsmClass;
            Class<?> wcdmaClass;
            Class<?> lteClass;
            Class<?> cdmaClass;
            try {
                int type = 0;
                gsmClass = bootLoader.loadClass("android.telephony.CellInfoGsm");
                wcdmaClass = bootLoader.loadClass("android.telephony.CellInfoWcdma");
                lteClass = bootLoader.loadClass("android.telephony.CellInfoLte");
                cdmaClass = bootLoader.loadClass("android.telephony.CellInfoCdma");

                if (gsmClass.isInstance(cellInfo)) {
                    type = 1;
                } else if (wcdmaClass.isInstance(cellInfo)) {
                    type = 3;
                } else if (lteClass.isInstance(cellInfo)) {
                    type = 4;
                } else if (cdmaClass.isInstance(cellInfo)) {
                    type = 2;
                }

                if (type == 0) {
                    continue;
                }

                if (type == 1) {
                    cell = gsmClass.cast(cellInfo);
                } else if (type == 3) {
                    cell = wcdmaClass.cast(cellInfo);
                } else if (type == 4) {
                    cell = lteClass.cast(cellInfo);
                } else if (type == 2) {
                    cell = cdmaClass.cast(cellInfo);
                } else {
                    cell = null;
                }
                Object cellIdentity = Reflect.invokeMethod(cell, "getCellIdentity");
                Object cellSignalStrength = Reflect.invokeMethod(cell, "getCellSignalStrength");
                // Entries without an identity are skipped; the signal strength object may be null.
                if (cellIdentity == null) {
                    continue;
                }

                if (type == 2) {
                    // A CdmaCellLocation is filled in so buildCdmaCgi can read it through the same
                    // getters as the legacy path.
                    CdmaCellLocation cdmaCellLoc = new CdmaCellLocation();
                    location = cdmaCellLoc;
                    int sid = Reflect.invokeInt(cellIdentity, "getSystemId");
                    int nid = Reflect.invokeInt(cellIdentity, "getNetworkId");
                    int bid = Reflect.invokeInt(cellIdentity, "getBasestationId");
                    int lon = Reflect.invokeInt(cellIdentity, "getLongitude");
                    int lat = Reflect.invokeInt(cellIdentity, "getLatitude");
                    cdmaCellLoc.setCellLocationData(bid, lat, lon, sid, nid);
                    cgi = buildCdmaCgi(location, type);
                } else if (type == 4) {
                    // LTE keeps TAC in lac_nid, CI in cid_bid and PCI and EARFCN for the neighbour
                    // check in isCgiUseful; rsrp and rsrq stay 0 when unavailable, which makes a
                    // neighbour fail that check.
                    cgi = new Cgi();

                    final String[] mccMnc = Utils.getMccMnc(context);
                    cgi.mcc = mccMnc[0];
                    cgi.mnc_sid = mccMnc[1];
                    cgi.lac_nid = Reflect.invokeInt(cellIdentity, "getTac");
                    cgi.cid_bid = Reflect.invokeInt(cellIdentity, "getCi");
                    cgi.sig = signalStrength;
                    cgi.type = type;
                    cgi.pci = Reflect.invokeInt(cellIdentity, "getPci");
                    cgi.earfcn = Reflect.invokeIntOrDefault(cellIdentity, "getEarfcn", 0);
                    if (cellSignalStrength != null) {
                        cgi.rsrp = Reflect.invokeIntOrDefault(cellSignalStrength, "getRsrp", 0);
                        cgi.rsrq = Reflect.invokeIntOrDefault(cellSignalStrength, "getRsrq", 0);
                    }
                    cgi.detectedTs = System.currentTimeMillis() / 1000;

                    location = new LteCellLocation(cgi.lac_nid, cgi.cid_bid);
                } else {
                    // GSM and WCDMA both read getLac and getCid, keeping type 1 or 3.
                    int lac = Reflect.invokeInt(cellIdentity, "getLac");
                    int cid = Reflect.invokeInt(cellIdentity, "getCid");
                    GsmCellLocation gsmCellLoc = new GsmCellLocation();
                    location = gsmCellLoc;
                    gsmCellLoc.setLacAndCid(lac, cid);
                    cgi = buildGsmCgi(location, type);
                }

                if (cgi != null) {
                    // HashMap keys use Cgi equality, so two equal Cgis share one slot holding the
                    // later location.
                    cellsLocationForCgis.put(cgi, location);
                    int signal = Reflect.invokeIntOrDefault(cellSignalStrength, "getDbm", -113);
                    // Example: -85 replaces the stored value, while -113, 0 or -140 leave
                    // signalStrength in place.
                    if (signal > -113 && signal < 0) {
                        cgi.sig = signal;
                    }

                    // CDMA keeps the SID from the cell location.
                    if (type != 2) {
                        try {
                            final int mcc = Reflect.invokeInt(cellIdentity, "getMcc");
                            final int mnc = Reflect.invokeInt(cellIdentity, "getMnc");
                            // Integer.MAX_VALUE marks an unavailable code, in which case the
                            // values from Utils.getMccMnc stay.
                            if (mcc != Integer.MAX_VALUE && mnc != Integer.MAX_VALUE) {
                                cgi.mcc = String.valueOf(mcc);
                                cgi.mnc_sid = String.valueOf(mnc);
                            }
                        } catch (Exception e) {
                            OmegaUtils.trackException(e, "retrieveCgisLte");
                        }
                    }

                    // The first registered cell goes to the front as the primary cell.
                    if (!hasPrimaryCell) {
                        // Only the first registered cell becomes primary and goes to index 0;
                        // later registered cells are appended in order.
                        if (cellInfo.isRegistered()) {
                            cgi.isPrimaryCell = true;
                            hasPrimaryCell = true;
                            cgis.add(0, cgi);
                        } else {
                            cgis.add(cgi);
                        }
                    } else {
                        cgis.add(cgi);
                    }
                }
            } catch (Exception e) {
                OmegaUtils.trackException(e, "retrieveCgisLte");
                LogHelper.logIfEnabled(e.toString());
            }
        }

        // Drop unusable cells; without a registered cell the first one is taken as primary.
        if (!cgis.isEmpty()) {
            // Example: [A registered and primary but unusable, B, C]. A is removed and
            // hasPrimaryCell turns false, so B is marked primary on the next step and is checked
            // under the primary rules. With no registered cell, the first entry is marked before
            // its own check.
            for (final Iterator<Cgi> itt = cgis.iterator(); itt.hasNext(); ) {
                final Cgi c = itt.next();
                if (!hasPrimaryCell) {
                    c.isPrimaryCell = true;
                    hasPrimaryCell = true;
                }
                if (isCgiUseful(c)) {
                    continue;
                }

                // Stays true when a non-primary is removed, and becomes false when the primary is
                // removed, so the next survivor is promoted.
                hasPrimaryCell = !c.isPrimaryCell && hasPrimaryCell;
                itt.remove();
            }

            if (!cgis.isEmpty()) {
                // The location comes from the map built in the loop, so it matches whichever entry
                // ended up first.
                CellLocation primaryLoc = cellsLocationForCgis.get(cgis.get(0));
                if (primaryLoc != null) {
                    setCellLocation(primaryLoc);
                }
            }
        }
        return cgis;
    }

    /**
     * Same flow as parseCellInfoList, with three additions: NR cells as type 6 on Android Q and
     * up, rssnr for LTE, and timeDiff, the age of each CellInfo in milliseconds.
     */
    public final List<Cgi> parseCellInfoListWith5g(List<?> cellInfoList) {
        if (cellInfoList == null || cellInfoList.isEmpty()) {
            return null;
        }

        List<Cgi> cgis = new ArrayList<>();
        Map<Cgi, CellLocation> cellsLocationForCgis = new HashMap<>();

        boolean hasPrimaryCell = false;
        ClassLoader bootLoader = ClassLoader.getSystemClassLoader();
        for (int i = 0; i < cellInfoList.size(); i++) {
            CellInfo cellInfo = (CellInfo) cellInfoList.get(i);
            if (cellInfo == null) {
                continue;
            }
            Cgi cgi;
            CellLocation location;
            Object cell;
            Class<?> gsmClass;
            Class<?> wcdmaClass;
            Class<?> lteClass;
            Class<?> cdmaClass;
            Class<?> nrClass = null;
            try {
                int type = 0;
                gsmClass = bootLoader.loadClass("android.telephony.CellInfoGsm");
                wcdmaClass = bootLoader.loadClass("android.telephony.CellInfoWcdma");
                lteClass = bootLoader.loadClass("android.telephony.CellInfoLte");
                cdmaClass = bootLoader.loadClass("android.telephony.CellInfoCdma");
                int sdkVersion = Build.VERSION.SDK_INT;
                // The NR class is loaded only on Q and up, so type 6 can't arise below that.
                if (sdkVersion >= Build.VERSION_CODES.Q) {
                    nrClass = bootLoader.loadClass("android.telephony.CellInfoNr");
                }

                if (gsmClass.isInstance(cellInfo)) {
                    type = 1;
                } else if (wcdmaClass.isInstance(cellInfo)) {
                    type = 3;
                } else if (lteClass.isInstance(cellInfo)) {
                    type = 4;
                } else if (cdmaClass.isInstance(cellInfo)) {
                    type = 2;
                } else if (nrClass != null && nrClass.isInstance(cellInfo)) {
                    type = 6;
                }

                if (type == 0) {
                    continue;
                }

                if (type == 1) {
                    cell = gsmClass.cast(cellInfo);
                } else if (type == 3) {
                    cell = wcdmaClass.cast(cellInfo);
                } else if (type == 4) {
                    cell = lteClass.cast(cellInfo);
                } else if (type == 2) {
                    cell = cdmaClass.cast(cellInfo);
                } else if (type == 6) {
                    cell = nrClass.cast(cellInfo);
                } else {
                    cell = null;
                }
                Object cellIdentity = Reflect.invokeMethod(cell, "getCellIdentity");
                Object cellSignalStrength = Reflect.invokeMethod(cell, "getCellSignalStrength");
                if (cellIdentity == null) {
                    continue;
                }

                if (type == 2) {
                    CdmaCellLocation cdmaCellLoc = new CdmaCellLocation();
                    location = cdmaCellLoc;
                    int sid = Reflect.invokeInt(cellIdentity, "getSystemId");
                    int nid = Reflect.invokeInt(cellIdentity, "getNetworkId");
                    int bid = Reflect.invokeInt(cellIdentity, "getBasestationId");
                    int lon = Reflect.invokeInt(cellIdentity, "getLongitude");
                    int lat = Reflect.invokeInt(cellIdentity, "getLatitude");
                    cdmaCellLoc.setCellLocationData(bid, lat, lon, sid, nid);
                    cgi = buildCdmaCgi(location, type);
                } else if (type == 4) {
                    cgi = new Cgi();

                    final String[] mccMnc = Utils.getMccMnc(context);
                    cgi.mcc = mccMnc[0];
                    cgi.mnc_sid = mccMnc[1];
                    cgi.lac_nid = Reflect.invokeInt(cellIdentity, "getTac");
                    cgi.cid_bid = Reflect.invokeInt(cellIdentity, "getCi");
                    cgi.sig = signalStrength;
                    cgi.type = type;
                    cgi.pci = Reflect.invokeInt(cellIdentity, "getPci");
                    cgi.earfcn = Reflect.invokeIntOrDefault(cellIdentity, "getEarfcn", 0);
                    if (cellSignalStrength != null) {
                        cgi.rsrp = Reflect.invokeIntOrDefault(cellSignalStrength, "getRsrp", 0);
                        cgi.rsrq = Reflect.invokeIntOrDefault(cellSignalStrength, "getRsrq", 0);
                        cgi.rssnr = Reflect.invokeIntOrDefault(cellSignalStrength, "getRssnr", 0);
                    }
                    cgi.detectedTs = System.currentTimeMillis() / 1000;

                    location = new LteCellLocation(cgi.lac_nid, cgi.cid_bid);
                } else if (type == 6) {
                    // 要求Android10.0及以上
                    cgi = new Cgi();

                    // NR keeps the mcc and mnc strings, the long NCI in cid_bid_5g, the TAC in
                    // lac_nid and NRARFCN in earfcn. It maps SS-RSRP, SS-RSRQ and SS-SINR onto
                    // rsrp, rsrq and rssnr and keeps the CSI values apart. isCgiUseful accepts
                    // type 6 without checks.
                    final String mcc = Reflect.invokeString(cellIdentity, "getMccString");
                    final String mnc = Reflect.invokeString(cellIdentity, "getMncString");
                    cgi.mcc = mcc;
                    cgi.mnc_sid = mnc;
                    cgi.lac_nid = Reflect.invokeInt(cellIdentity, "getTac");
                    // Must be read with invokeLong, since an NCI can exceed the int range that
                    // cid_bid holds.
                    cgi.cid_bid_5g = Reflect.invokeLong(cellIdentity, "getNci");
                    cgi.sig = signalStrength;
                    cgi.type = type;
                    cgi.pci = Reflect.invokeInt(cellIdentity, "getPci");
                    cgi.earfcn = Reflect.invokeIntOrDefault(cellIdentity, "getNrarfcn", 0);
                    if (cellSignalStrength != null) {
                        cgi.rsrp = Reflect.invokeIntOrDefault(cellSignalStrength, "getSsRsrp", 0);
                        cgi.rsrq = Reflect.invokeIntOrDefault(cellSignalStrength, "getSsRsrq", 0);
                        cgi.rssnr = Reflect.invokeIntOrDefault(cellSignalStrength, "getSsSinr", 0);
                        cgi.csiRsrp = Reflect.invokeIntOrDefault(cellSignalStrength, "getCsiRsrp", 0);
                        cgi.csiRsrq = Reflect.invokeIntOrDefault(cellSignalStrength, "getCsiRsrq", 0);
                        cgi.csiSinr = Reflect.invokeIntOrDefault(cellSignalStrength, "getCsiSinr", 0);
                    }
                    cgi.detectedTs = System.currentTimeMillis() / 1000;

                    // An NRCellLocation with no ids is stored in the map; if this cell ends up
                    // first it becomes the stored cellLocation.
                    location = new NRCellLocation();
                } else {
                    int lac = Reflect.invokeInt(cellIdentity, "getLac");
                    int cid = Reflect.invokeInt(cellIdentity, "getCid");
                    GsmCellLocation gsmCellLoc = new GsmCellLocation();
                    gsmCellLoc.setLacAndCid(lac, cid);
                    cgi = buildGsmCgi(gsmCellLoc, type);
                    location = gsmCellLoc;
                }

                // A null CDMA Cgi is skipped before anything is recorded for it.
                if (cgi == null) {
                    continue;
                }
                if (sdkVersion >= Build.VERSION_CODES.R) {
                    // Example for the older branch: elapsedRealtimeNanos 5,000,000,000 and a
                    // timestamp of 4,200,000,000 give 800 ms.
                    cgi.timeDiff = SystemClock.elapsedRealtime() - cellInfo.getTimestampMillis();
                } else {
                    cgi.timeDiff = (long) ((SystemClock.elapsedRealtimeNanos() - cellInfo.getTimeStamp()) / 1e6);
                }
                cellsLocationForCgis.put(cgi, location);
                // Example: -85 replaces the stored value, while -113 or 0 leave it.
                int signal = Reflect.invokeIntOrDefault(cellSignalStrength, "getDbm", -113);
                if (signal > -113 && signal < 0) {
                    cgi.sig = signal;
                }

                // CDMA keeps the SID from the cell location.
                if (type != 2) {
                    try {
                        final int mcc = Reflect.invokeInt(cellIdentity, "getMcc");
                        final int mnc = Reflect.invokeInt(cellIdentity, "getMnc");
                        // For NR, if these int getters throw, the catch keeps the strings from
                        // getMccString and getMncString.
                        if (mcc != Integer.MAX_VALUE && mnc != Integer.MAX_VALUE) {
                            cgi.mcc = String.valueOf(mcc);
                            cgi.mnc_sid = String.valueOf(mnc);
                        }
                    } catch (Exception e) {
                        OmegaUtils.trackException(e, "retrieveCgisLte5g");
                    }
                }

                // The first registered cell goes to the front as the primary cell.
                if (!hasPrimaryCell) {
                    // As in parseCellInfoList, only the first registered cell is put at index 0 as
                    // the primary.
                    if (cellInfo.isRegistered()) {
                        cgi.isPrimaryCell = true;
                        hasPrimaryCell = true;
                        cgis.add(0, cgi);
                    } else {
                        cgis.add(cgi);
                    }
                } else {
                    cgis.add(cgi);
                }
            } catch (Exception e) {
                OmegaUtils.trackException(e, "retrieveCgisLte5g");
                LogHelper.logIfEnabled(e.toString());
            }
        }

        // Drop unusable cells; without a registered cell the first one is taken as primary.
        if (!cgis.isEmpty()) {
            // Same filtering as parseCellInfoList: removing the primary promotes the next
            // survivor, and with no registered cell the first entry is marked primary before its
            // own check.
            for (final Iterator<Cgi> itt = cgis.iterator(); itt.hasNext(); ) {
                final Cgi c = itt.next();
                if (!hasPrimaryCell) {
                    c.isPrimaryCell = true;
                    hasPrimaryCell = true;
                }
                if (isCgiUseful(c)) {
                    continue;
                }

                hasPrimaryCell = !c.isPrimaryCell && hasPrimaryCell;
                itt.remove();
            }

            if (!cgis.isEmpty()) {
                CellLocation primaryLoc = cellsLocationForCgis.get(cgis.get(0));
                if (primaryLoc != null) {
                    setCellLocation(primaryLoc);
                }
            }
        }
        return cgis;
    }

    /**
     * Maps the getSimCount code to a class name, with 0 meaning the plain TelephonyManager.
     * Returns null when the class can't be loaded.
     */
    public final Class<?> getSimTelephonyClass() {
        String defClassName;
        ClassLoader bootLoader = ClassLoader.getSystemClassLoader();
        switch (getSimCount()) {
            case 1:
                defClassName = "android.telephony.MSimTelephonyManager";
                break;
            case 2:
                defClassName = "android.telephony.TelephonyManager2";
                break;
            case 0:
                defClassName = "android.telephony.TelephonyManager";
                break;
            default:
                defClassName = null;
                break;
        }

        Class<?> tmClass = null;
        try {
            tmClass = bootLoader.loadClass(defClassName);
        } catch (Exception e) {
            LogHelper.logIfEnabled(e.toString());
        }

        return tmClass;
    }

    /**
     * One worker thread with an unbounded queue, so callbacks run one at a time in submission
     * order.
     */
    public static class RequestCellThreadPoolExecutor extends ThreadPoolExecutor {
        public RequestCellThreadPoolExecutor() {
            super(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
            LogHelper.log("[apollo] locsdk_request_cell_on_android_q#catch_exception = true");
        }

        @Override
        public void execute(Runnable command) {
            // Each task is wrapped so that a throwing callback is logged and doesn't end the task
            // abruptly on the worker thread.
            super.execute(new CatchExceptionRunnable(command));
        }

        public static class CatchExceptionRunnable implements Runnable {
            public Runnable task;

            public CatchExceptionRunnable(Runnable task) {
                this.task = task;
            }

            @Override
            public void run() {
                try {
                    // Catches Throwable, so Errors raised by a callback are logged and swallowed
                    // as well.
                    task.run();
                } catch (Throwable throwable) {
                    LogHelper.log("request cell catch exception : " + Thread.currentThread().toString() + "|" + throwable.getMessage());
                }
            }
        }
    }
}
