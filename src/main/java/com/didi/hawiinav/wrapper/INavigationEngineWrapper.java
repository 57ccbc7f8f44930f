/*
 * Declares the navigation control surface that callers drive: the route lifecycle (start, update,
 * stop, pause, release), location input, engine callbacks and listeners, parameters, and route and
 * pass-point queries. NavigationEngineWrapper implements it by forwarding each call to a
 * NavigationEngine, which in turn holds a lazily created CarNavEngine.
 */
package com.didi.hawiinav.wrapper;

import androidx.annotation.NonNull;

import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.hawiinav.core.engine.car.CarNavEngineCallback;
import com.didi.hawiinav.core.engine.car.CarNavSelectRouteCallback;
import com.didi.hawiinav.outer.navigation.INaviEngineAdapter;
import com.didi.hawiinav.outer.navigation.OnNavigationLostListener;
import com.didi.hawiinav.outer.wrapper.NavigationFlag;
import com.didi.hawiinav.route.data.Route;
import com.didi.map.core.element.ReasonForUnreasonableRouteIconParam;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.OnLastLocationGetter;

import java.util.List;

public interface INavigationEngineWrapper {

    /**
     *
     * @param sr the route item be updated
     */
    void updateRoute(Route sr);

    /**
     * start navigate
     * @param rt the route to navigate
     */
    void startNavi(Route rt);

    /**
     * stop the current navigation
     */
    void stopNavi();

    void setOnLocationChangedListener(OnLastLocationGetter dataProvider);

    /**
     * In NavigationEngineWrapper, fixes whose type is not 0 are dropped, and so are fixes sent
     * before the first startNavi has built the location provider.
     */
    void onLocationChanged(NavigationGpsDescriptor data, int gpsDescriptorType, String gpsDescriptorProvider);

    /**
     * The shown implementation returns -1 while no engine exists.
     */
    int getRecentlyPassedIndex();

    void setSelectRouteCallback(CarNavSelectRouteCallback listener);

    /**
     * set param
     */
    void setParameter(int flagIn, Object valueIn);

    /**
     * get route state
     */
    int getRouteState(Route rt);

    NavAttachedPoint getAttachedPoint(long type);

    Route getCurrentRoute();

    void setCurrentRoute(Route sr);

    void setEngineCallback(CarNavEngineCallback callback);

    void setNavigationLostListener(OnNavigationLostListener listener);

    int getPassPointIndex(long type);

    void setTrackId(String trackId);

    void release();

    void pause();

    boolean isNavigating();
    /**
     * The shown implementation returns false when no engine exists to check the route.
     */
    boolean checkRoute(Route oldR, boolean isOldRStable, int l);

    void SwitchToRoadType(int roadType, int dateType);

    List<ReasonForUnreasonableRouteIconParam> getRouteIconParams(String param);

    void setPassPointNavMode(int mode);

    /**
     * The flag reaches the engine only at the next navigation start, not while navigation is
     * running.
     */
    void setNavigationFlag(@NonNull NavigationFlag flag);

    /**
     *
     * @return an adapter of engine
     */
    INaviEngineAdapter getNaviEngineAdapter();

    void sendCustomData(String carTrackId, byte[] data, long length);

    /**
     * enable or disable the crossing enlargement picture
     * @param enable
     */
    void setCrossingEnlargePictureEnable(boolean enable);
}
