/*
 * Serves the business-facing IDIDILocBusinessHelper queries as a singleton. After init, a
 * GPSFLPUnifier listener fills a bounded queue that holds the newest 20 in-range locations, which
 * getRecentLocations serves. Other queries read LocationStorage, the newest fix of each source,
 * Wi-Fi scans and cell data, or build a compressed network-location request packet. init must run
 * first: while mContext is null, getPacketBytes returns an empty array and getCellToken returns an
 * empty string.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.ApolloProxy;
import com.didichuxing.bigdata.dp.locsdk.Const;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.GPSFLPLocationWrapper;
import com.didichuxing.bigdata.dp.locsdk.ICellManager;
import com.didichuxing.bigdata.dp.locsdk.IDIDILocBusinessHelper;
import com.didichuxing.bigdata.dp.locsdk.LocDataDef.LocWifiInfo;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.Utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

public class DIDILocBusinessHelperImpl implements IDIDILocBusinessHelper {
    public static class SingletonHolder {
        public static DIDILocBusinessHelperImpl instance = new DIDILocBusinessHelperImpl();
    }

    public static DIDILocBusinessHelperImpl getInstance() {
        return SingletonHolder.instance;
    }

    private DIDILocBusinessHelperImpl() {
    }

    public Context mContext;

    /**
     * Capacity of the in-memory queue; the update listener and the queue size must use the same
     * value.
     */
    public final int maxSize = 20;
    /**
     * ArrayBlockingQueue.offer refuses items when the queue is full, so the listener removes the
     * head first to keep it working as a ring.
     */
    public Queue<DIDILocation> locationQueue = new ArrayBlockingQueue<>(maxSize);
    public LocationUpdateInternalListener locationListener = new LocationUpdateInternalListener() {
        @Override
        public void onLocationUpdate(DIDILocation location, long ts) {

            // Keeps only the latest maxSize valid locations.
            if (Utils.isLocationInRange(location)) {
                // Example: with 20 entries queued, the 21st update drops the oldest entry and then
                // appends, so the size stays 20.
                if (locationQueue.size() == maxSize) {
                    locationQueue.remove();
                }
                locationQueue.offer(location);
            }
        }

        @Override
        public void onLocationError3(ErrInfo info, long ts) {

        }
    };

    @Override
    public void init(Context context) {
        mContext = context.getApplicationContext();
        GPSFLPUnifier.getInstance().addListener(locationListener);
    }

    @Override
    public List<DIDILocation> getOfflineLocations(int size) {
        List<DIDILocation> copyListFinal = new ArrayList<>();

        // The requested size is passed straight to LocationStorage, and a null result becomes an
        // empty list; each entry goes through DIDILocation.copyOf.
        List<DIDILocation> list = LocationStorage.getInstance().getRecentLocations(size);
        if (list != null) {
            for (DIDILocation location : list) {
                copyListFinal.add(DIDILocation.copyOf(location));
            }
        }

        return copyListFinal;
    }

    @Override
    public List<DIDILocation> getRecentLocations(int size) {
        DIDILocation[] emptyArray = new DIDILocation[0];
        // Takes a snapshot array of the queue, so later listener updates do not change the list
        // being sliced.
        List<DIDILocation> list = new ArrayList<>(Arrays.asList(locationQueue.toArray(emptyArray)));
        int listSize = list.size();
        if (listSize > 0) {
            // Clamps the request to what is available. Example: with 20 queued and size 5,
            // beginIndex is 15 and the five newest are returned; with size 30, all 20 are
            // returned.
            if (size >= listSize) {
                size = listSize;
            }
            int beginIndex = listSize - size;
            list = list.subList(beginIndex, listSize);

            List<DIDILocation> copyListFinal = new ArrayList<>();
            for (DIDILocation location : list) {
                copyListFinal.add(DIDILocation.copyOf(location));
            }

            return copyListFinal;
        } else {
            // An empty queue returns the empty snapshot list directly.
            return list;
        }
    }

    @Override
    public byte[] getPacketBytes() {
        if (mContext == null) {
            LogHelper.log("getWifiLocRequestJsonGzip: mContext == null");
            return new byte[]{};
        }

        // Builds the same request object the network locator sends and serialises it to JSON.
        String requestJson = new DIDINLPRequester(mContext).getRequest().toJson();

        byte[] text = null;
        try {
            text = requestJson.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogHelper.logException(e);
        }

        try {

            if (text != null && text.length > 0) {
                LogHelper.logDebug("-DIDILocBusinessHelperImpl- param len before compress : " + text.length);

                // Compressed, then encoded. A null context, an encoding failure, an
                // OutOfMemoryError or an empty result all end in an empty array, never null.
                byte[] compressed = Const.encode(Const.compress(text), false);
                if (compressed != null && compressed.length > 0) {
                    LogHelper.logDebug("-DIDILocBusinessHelperImpl- param len after compress : " + compressed.length);
                    return compressed;
                }
            }
        } catch (OutOfMemoryError e) {
            LogHelper.logDebug("-DIDILocBusinessHelperImpl- sendRequest:" + e.getClass().getSimpleName() + ": " + e.getMessage());
        }
        return new byte[]{};
    }

    @Override
    public List<LocWifiInfo> getWifiInfos() {
        return WifiManagerWrapper.getInstance().getWifiList(true);
    }

    @Override
    public String getSessionId() {
        return DIDIStartPointRequestWifiLocHelper.getInstance().getFreshResponse();
    }

    @Override
    public String getCellToken() {
        if (mContext == null) {
            return "";
        }

        cell_info_t cellInfo = new cell_info_t();
        ICellManager cellManager = CellManager.getInstance(mContext);
        // Refreshes cell data, passing the airplane-mode state; the manager is started only when
        // updateCells returns true, and it is paused either way before the cells are read.
        if (cellManager.updateCells(Utils.isAirplaneModeOn(mContext))) {

            cellManager.start();
        }

        cellManager.pause();

        DIDINLPRequester.fillCellInfo(mContext, cellManager, cellInfo, false);
        return cellInfo.toJson();
    }

    // kind 0: newest of all sources, 1: gps-based, 2: network-based.
    @Override
    public DIDILocation getLocationAt(int kind) {
        // Gathers three candidates: the fused or raw GPS fix (depending on isFlpEnabled), the
        // system network fix, and the stored current location. Any candidate out of range is
        // dropped. Kind 0 returns the newest of the three. Kind 1 returns the newer of last and
        // GPS when last came from gps, else GPS alone. Kind 2 mirrors this for network, and any
        // other kind returns null. Example: kind 1, last is gps at local time 100 and GPS at 120,
        // so GPS is returned.
        DIDILocation location = null;
        DIDILocation fuseGps = null;
        if (ApolloProxy.getInstance().isFlpEnabled()) {
            GPSFLPLocationWrapper wrapper = GPSFLPUnifier.getInstance().getLastLocationWrapper();
            if (wrapper != null) {
                fuseGps = wrapper.getLocation();
            }
        } else {
            fuseGps = DIDILocation.fromGpsWrapper(GpsManager.getInstance().getLastLocationWrapper());
        }
        DIDILocation osNlp = OSNLPManager.getInstance().getLastLocation(1);
        DIDILocation last = LocationStorage.getInstance().getCurrentLocation();

        if (!Utils.isLocationInRange(fuseGps)) {
            fuseGps = null;
        }
        if (!Utils.isLocationInRange(osNlp)) {
            osNlp = null;
        }
        if (!Utils.isLocationInRange(last)) {
            last = null;
        }

        switch (kind) {
            case 0: {
                location = newerLocation(newerLocation(last, fuseGps), osNlp);
            }
            break;
            case 1: {
                if (last != null) {
                    if ("gps".equals(last.getProvider())) {
                        location = newerLocation(last, fuseGps);
                    } else {
                        if (fuseGps != null) {
                            location = fuseGps;
                        }
                    }
                } else {
                    if (fuseGps != null) {
                        location = fuseGps;
                    }
                }
            }
            break;
            case 2: {
                if (last != null) {
                    if (!"gps".equals(last.getProvider())) {
                        location = newerLocation(last, osNlp);
                    } else {
                        if (osNlp != null) {
                            location = osNlp;
                        }
                    }
                } else {
                    if (osNlp != null) {
                        location = osNlp;
                    }
                }
            }
            break;
        }

        return location;
    }

    /**
     * Chooses by getLocalTime, not fix time; on a tie the right argument wins, and null arguments
     * fall through to the other one.
     */
    public final DIDILocation newerLocation(DIDILocation left, DIDILocation right) {
        if (left != null && right != null) {
            return left.getLocalTime() > right.getLocalTime() ? left : right;
        } else if (left != null) {
            return left;
        } else if (right != null) {
            return right;
        }
        return null;
    }

    @Override
    public List<DIDILocation> getHistory(int tag) {
        List<DIDILocation> list = new ArrayList<>();
        // The tag is passed as the count to getRecentLocations, and the result is then filtered by
        // age.
        List<DIDILocation> dbList = LocationStorage.getInstance().getRecentLocations(tag);

        if (dbList != null) {
            for (DIDILocation location : dbList) {
                // Keeps only entries whose local time is within 30000 ms of now; older ones are
                // skipped.
                if (System.currentTimeMillis() - location.getLocalTime() <= 30000L) {
                    list.add(DIDILocation.copyOf(location));
                }
            }
        }
        return list;
    }

    @Override
    public void destroy() {
    }
}
