/*
 * Holds at most one CarNavEngine, created on the first startNav and kept for later starts; stopNav
 * stops it but keeps the instance. init must run first, because startNav reads the engine callback
 * and location producer through the NavigationContext that init creates. Settings made before the
 * engine exists are handled in two ways: the select-route callback and navigation flag are stored
 * and applied when startNav runs, while the lost-navigation listener and the other calls are
 * dropped. Queries return fixed defaults until an engine exists. Only some methods lock the
 * instance; the others read carEngine without locking.
 */
package com.didi.hawiinav.wrapper;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.core.CarNavOption;
import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.hawiinav.core.engine.car.CarNavEngine;
import com.didi.hawiinav.core.engine.car.CarNavSelectRouteCallback;
import com.didi.hawiinav.outer.navigation.INaviEngineAdapter;
import com.didi.hawiinav.outer.navigation.OnNavigationLostListener;
import com.didi.hawiinav.outer.wrapper.NavigationFlag;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.swig.swig_hawiinav_didiConstants;
import com.didi.map.core.element.ReasonForUnreasonableRouteIconParam;

import java.util.ArrayList;
import java.util.List;

/**
 * Delegates navigation calls to a CarNavEngine, created when navigation starts.
 */
public class NavigationEngine {
    public CarNavEngine carEngine;
    public NavigationContext context;

    /**
     * Applied to the engine on every startNav; setting it does not push it into an engine that is
     * already running.
     */
    public NavigationFlag navigationFlag;

    /**
     * select route callback, handed to the engine
     */
    public CarNavSelectRouteCallback selectRouteCallback = null;

    public void switchToRoadType(int nRoadType, int nDateType) {
        if (carEngine != null) {

            carEngine.SwitchToRoadType(nRoadType, nDateType);
        }
    }

    public int getRouteState(Route rt) {
        synchronized (this) {
            if (carEngine != null) {
                return carEngine.getRouteState(rt);
            }

            // Returned while no engine exists, which is the same code the wrapper gives for a null
            // route.
            return swig_hawiinav_didiConstants.NG_RET_FAIL;
        }
    }

    public synchronized void updateRoute(Route sr) {
        if (carEngine != null) {
            carEngine.updateRoute(sr);
        }
    }

    public synchronized boolean checkRoute(final Route route, boolean isOldRStable, int l) {

        if (carEngine != null) {
            return carEngine.checkRoute(route, isOldRStable, l);
        }
        return false;
    }

    public void pause() {
        if (carEngine != null) {
            carEngine.pause();
        }
    }

    public boolean isNavigating() {
        if (carEngine != null) {
            return carEngine.isNavigating();
        }
        return false;
    }

    public INaviEngineAdapter getNaviEngineAdapter() {
        if (carEngine != null) {
            return carEngine.getNaviEngineAdapter();
        }
        return null;
    }

    public NavAttachedPoint getAttachedPoint(long type) {
        if (carEngine != null) {
            return carEngine.getAttachedPoint(type);
        }

        return null;
    }

    public synchronized List<ReasonForUnreasonableRouteIconParam> getRouteIconParams(final String routeId) {
        if (carEngine == null) {
            // An empty list rather than null, so callers can iterate over the result without a
            // check.
            return new ArrayList<>();
        }
        return carEngine.getRouteIconParams(routeId);
    }

    public int getRecentlyPassedIndex() {
        if (carEngine != null) {
            return carEngine.getRecentlyPassedIndex();
        }
        // -1 before any navigation has started, whereas getPassPointIndex falls back to 0.
        return -1;
    }

    public int getPassPointIndex(long type) {
        if (carEngine != null) {
            return carEngine.getPassPointIndex(type);
        }
        return 0;
    }

    public String getRoadName(long rawIndex) {
        if (carEngine == null) {
            return null;
        }
        return carEngine.getRoadNameById(rawIndex);
    }

    public void release() {
        try {
            if (carEngine != null) {
                carEngine.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void setParameter(int flagIn, Object valueIn) {
        if (carEngine != null) {
            carEngine.setParameter(flagIn, valueIn);
        }
    }

    public synchronized void init(NavigationAdapter adapter, Context context) {
        this.context = new NavigationContext();
        // Replaces any earlier context; an engine already created keeps the context it was built
        // with.
        this.context.init(adapter, context);
    }

    public void setNavigationFlag(@NonNull NavigationFlag navigationFlag) {
        this.navigationFlag = navigationFlag;
        if (context != null) {
            context.setNavigationFlag(navigationFlag);
        }
    }

    public void setNavigationLostListener(OnNavigationLostListener listener) {
        if (carEngine != null) {
            // Not stored here, so a listener set before startNav never reaches the engine;
            // NavigationEngineWrapper re-applies its own listener after each start.
            carEngine.setNavigationLostListener(listener);
        }
    }

    /**
     * Sets the global pass-point navigation mode.
     */
    public void setPassPointNavMode(int mode) {
        HWLog.log("hw", "setPassPointNavMode to " + mode);
        CarNavOption.navLogLevel = mode;
    }

    public void setSelectRouteCallback(CarNavSelectRouteCallback callback) {
        // Stored so that an engine created later in startNav also receives it.
        selectRouteCallback = callback;
        if (carEngine != null) {
            carEngine.setSelectRouteCallback(selectRouteCallback);
        }
    }

    public synchronized void startNav(Route rt, boolean useForeground) {
        HWLog.log("navsdk", "startNav ,this:" + this.toString());
        if (null == carEngine) {
            // Built with the context from init and reused by later calls, so a second startNav
            // after stopNav runs on the same engine.
            carEngine = new CarNavEngine(context);
            carEngine.setSelectRouteCallback(selectRouteCallback);
        }

        // The flag, the callback and a fresh location producer are applied before startNavi so the
        // engine starts with them. The callback is read at this point, so a later change reaches
        // the engine only on the next startNav.
        carEngine.setNavigationFlag(navigationFlag);
        carEngine.setEngineCallback(context.getEngineCallback());
        carEngine.setLocationProducer(context.createLocationProducer());
        carEngine.startNavi(rt);
    }

    public synchronized void stopNav() {
        if (carEngine != null) {
            HWLog.log("navsdk", "stop nav ,this:" + this.toString());
            // carEngine stays set after stopping, so queries keep reaching the stopped engine.
            carEngine.stopNavi();
        }
    }

    public void setTrackId(String trackId) {
        if (carEngine != null) {
            carEngine.setTrackId(trackId);
        }
    }

    /**
     * send custom data
     */
    public synchronized void sendCustomData(String carTrackID, byte[] data, long datasize) {
        if (carEngine != null) {
            carEngine.sendCustomData(carTrackID, data, datasize);
        }
    }
}
