/*
 * Implements INavigationEngineWrapper by forwarding each call to one NavigationEngine created in
 * the constructor. It keeps the state that must outlive engine restarts: the current route, engine
 * callback, lost listener, last-location getter and crossing-picture switch. Its anonymous
 * NavigationAdapter exposes those fields to NavigationContext, so the engine reads them when
 * navigation starts. Fixes pushed through onLocationChanged go to a NavigationGpsCreator that the
 * adapter creates on the first startNavi; that creator is the location provider the engine uses.
 * currentRoute is set by startNavi, updateRoute and setCurrentRoute, and cleared by stopNavi.
 */
package com.didi.hawiinav.wrapper;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.hawiinav.core.engine.car.CarNavEngineCallback;
import com.didi.hawiinav.core.engine.car.CarNavSelectRouteCallback;
import com.didi.hawiinav.core.location.NavLocationDataProvider;
import com.didi.hawiinav.outer.navigation.INaviEngineAdapter;
import com.didi.hawiinav.outer.navigation.OnNavigationLostListener;
import com.didi.hawiinav.outer.wrapper.NavigationFlag;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.swig.swig_hawiinav_didiConstants;
import com.didi.map.core.element.ReasonForUnreasonableRouteIconParam;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.OnLastLocationGetter;
import com.didi.util.CrashTryCatcher;

import java.util.ArrayList;
import java.util.List;

public class NavigationEngineWrapper implements INavigationEngineWrapper {

    /**
     * Read live by the adapter, but NavigationEngine copies it into the engine only at startNav,
     * so a change takes effect on the next startNavi.
     */
    public CarNavEngineCallback engineCallback = null;

    /**
     * Kept here because NavigationEngine does not store it; startNavi re-applies it once the
     * engine exists.
     */
    public OnNavigationLostListener navigationLostListener = null;

    /**
     * Not passed to the engine; it is only returned by getCurrentRoute.
     */
    public Route currentRoute = null;

    public OnLastLocationGetter lastLocationGetter = null;
    /**
     * Created lazily by the adapter on the first startNavi and reused by every later start; until
     * it exists, onLocationChanged drops fixes.
     */
    public NavigationGpsCreator gpsCreator = null;

    @NonNull
    public final NavigationEngine navigationEngine;

    public boolean crossingEnlargePictureEnabled = false;

    public final NavigationAdapter navigationAdapter = new NavigationAdapter() {
        @Override
        public CarNavEngineCallback getEngineCallback() {
            return engineCallback;
        }

        @Override
        public boolean isCrossingEnlargePictureEnabled() {
            return crossingEnlargePictureEnabled;
        }

        @Override
        public NavLocationDataProvider getLocationProvider() {
            // The same creator is returned on every call, and a null getter leaves any getter the
            // creator already holds in place.
            if (gpsCreator == null) {
                gpsCreator = new NavigationGpsCreator();
            }
            if (lastLocationGetter != null) {
                gpsCreator.setLastLocationGetter(lastLocationGetter);
            }
            return gpsCreator;
        }

    };

    public NavigationEngineWrapper(Context ctx) {
        navigationEngine = new NavigationEngine();
        // The adapter is handed over before any other call, so NavigationContext can read these
        // fields from the first startNavi onward.
        navigationEngine.init(navigationAdapter, ctx);

        navigationEngine.setNavigationLostListener(navigationLostListener);
    }


    @Override
    public void updateRoute(Route sr) {
        if (sr == null) {
            return;
        }
        if (navigationEngine == null) {
            return;
        }

        // currentRoute changes only for a non-null route; a null route is ignored entirely.
        currentRoute = sr;
        navigationEngine.updateRoute(sr);
    }

    @Override
    public void setSelectRouteCallback(CarNavSelectRouteCallback listener) {
        if (navigationEngine != null) {
            navigationEngine.setSelectRouteCallback(listener);
        }
    }

    @Override
    public void setParameter(int flagIn, Object valueIn) {
        if (navigationEngine != null) {
            navigationEngine.setParameter(flagIn, valueIn);
        }
    }

    @Override
    public int getRouteState(Route rt) {
        if (rt == null) {
            // A null route returns the same failure code that NavigationEngine gives when no
            // engine exists.
            return swig_hawiinav_didiConstants.NG_RET_FAIL;
        }

        if (navigationEngine == null) {
            return swig_hawiinav_didiConstants.NG_RET_FAIL;
        }

        return navigationEngine.getRouteState(rt);
    }

    @Override
    public void release() {
        try {
            if (navigationEngine != null) {
                navigationEngine.release();
            }
        } catch (Exception e) {
            // Failures during release are reported rather than rethrown.
            CrashTryCatcher.reportCrash(e);
        }
    }

    @Override
    public void pause() {
        if (navigationEngine != null) {
            navigationEngine.pause();
        }
    }

    @Override
    public void setTrackId(String trackId) {
        if (navigationEngine != null) {
            navigationEngine.setTrackId(trackId);
        }
    }

    @Override
    public void setEngineCallback(CarNavEngineCallback callback) {
        this.engineCallback = callback;
    }

    @Override
    public void startNavi(Route rt) {
        if (rt == null) {
            // Each rejected start is reported with its reason before returning.
            OmegaUtils.trackNavStartFail("NavigationEngineWrapper:rt == null");
            return;
        }
        if (this.navigationEngine == null) {
            OmegaUtils.trackNavStartFail("NavigationEngineWrapper:this.naviEnginer == null");
            return;
        }
        // Any running navigation is stopped first, so the engine that is reused starts from a
        // stopped state.
        navigationEngine.stopNav();
        currentRoute = rt;

        navigationEngine.startNav(rt, false);
        // Re-applied after startNav because an engine is sure to exist only at this point; a
        // listener set earlier was dropped by NavigationEngine.
        navigationEngine.setNavigationLostListener(navigationLostListener);
    }

    @Override
    public void SwitchToRoadType(int nRoadType, int nDateType) {
        if (navigationEngine != null) {
            navigationEngine.switchToRoadType(nRoadType, nDateType);
        }
    }

    @Override
    public List<ReasonForUnreasonableRouteIconParam> getRouteIconParams(String param) {
        if (navigationEngine == null) {
            return new ArrayList<>();
        }
        return navigationEngine.getRouteIconParams(param);
    }


    @Override
    public boolean isNavigating() {
        if (this.navigationEngine != null) {
            return this.navigationEngine.isNavigating();
        } else {
            return false;
        }
    }

    @Override
    public synchronized boolean checkRoute(Route oldR, boolean isOldRStable, int l) {

        if (navigationEngine != null) {
            return navigationEngine.checkRoute(oldR, isOldRStable, l);
        }

        return false;
    }

    @Override
    public void setNavigationLostListener(OnNavigationLostListener listener) {
        this.navigationLostListener = listener;
        if (this.navigationEngine != null) {
            this.navigationEngine.setNavigationLostListener(listener);
        }
    }

    @Override
    public INaviEngineAdapter getNaviEngineAdapter() {
        if (navigationEngine != null) {
            return navigationEngine.getNaviEngineAdapter();
        }
        return null;
    }

    public String getRouteText(long rawIndex) {
        if (navigationEngine == null) {
            return null;
        }
        // Returns the road name looked up by raw index, or null before an engine exists.
        return navigationEngine.getRoadName(rawIndex);
    }

    @Override
    public NavAttachedPoint getAttachedPoint(long type) {
        if (navigationEngine != null) {
            return navigationEngine.getAttachedPoint(type);
        }

        return null;
    }

    @Override
    public Route getCurrentRoute() {
        return currentRoute;
    }

    @Override
    public int getRecentlyPassedIndex() {
        if (navigationEngine != null) {
            return navigationEngine.getRecentlyPassedIndex();
        }
        return -1;
    }

    @Override
    public void setNavigationFlag(@NonNull NavigationFlag navigationFlag) {
        if (navigationEngine != null) {
            navigationEngine.setNavigationFlag(navigationFlag);
        }
    }

    @Override
    public void setCurrentRoute(Route sr) {
        // Sets the route without touching the engine, unlike updateRoute.
        this.currentRoute = sr;
    }

    @Override
    public void onLocationChanged(NavigationGpsDescriptor data, int gpsDescriptorType,
                                  String gpsDescriptorProvider) {
        // gpsCreator exists only after the first startNavi has asked the adapter for a location
        // provider; fixes that arrive earlier are logged and dropped.
        if (gpsCreator != null) {
            gpsCreator.onGpsChanged(data, gpsDescriptorType, gpsDescriptorProvider);
        } else {
            HWLog.log("hw", "realGpsProvider == null");
        }
    }

    @Override
    public int getPassPointIndex(long type) {
        if (navigationEngine != null) {
            return navigationEngine.getPassPointIndex(type);
        }
        return 0;
    }

    @Override
    public void sendCustomData(String carTrackID, byte[] data, long datasize) {
        if (navigationEngine == null) {
            return;
        }
        navigationEngine.sendCustomData(carTrackID, data, datasize);
    }

    @Override
    public void setCrossingEnlargePictureEnable(boolean enable) {
        // Not pushed anywhere; NavigationContext reads the value through the adapter each time it
        // is asked.
        crossingEnlargePictureEnabled = enable;
    }

    @Override
    public void setOnLocationChangedListener(OnLastLocationGetter dataProvider) {
        // Only stored here; it reaches gpsCreator on the next startNavi, when the adapter is asked
        // for a provider.
        lastLocationGetter = dataProvider;
    }

    @Override
    public void setPassPointNavMode(int mode) {
        if (navigationEngine != null) {
            navigationEngine.setPassPointNavMode(mode);
        }
    }

    @Override
    public void stopNavi() {
        if (navigationEngine == null) {
            return;
        }
        navigationEngine.stopNav();
        // Cleared after stopping, so getCurrentRoute returns null until the next start, update or
        // setCurrentRoute.
        currentRoute = null;
    }
}
