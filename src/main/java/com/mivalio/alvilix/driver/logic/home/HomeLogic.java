package com.mivalio.alvilix.driver.logic.home;

import com.didi.alvilix.driver.base.module.map.DDLocationManager;
import com.didi.alvilix.driver.base.module.map.model.KDLocation;
import com.didi.daijia.driver.component.gohome.biz.GoHomeHttpManager;
import com.mivalio.android.map.model.LatLng;

import java.util.List;

/**
 * The older version's go-home team ("溜回"): the driver names where he goes home to, joins the
 * team of drivers going that way and leaves it. The requests (lj.u.d.*TeamReturn) and the places
 * he chose before are the app's {@link GoHomeHttpManager}'s; this keeps whether a trip is on.
 */
public class HomeLogic {

    private static final HomeLogic INSTANCE = new HomeLogic();

    /** The place of the trip home that is on, or null. */
    private String goHomePoi;

    private HomeLogic() {
        com.didi.alvilix.driver.base.eventbus.EventManager.register(this);
    }

    /** The team's answers come on the app's bus; the older pages hear them on theirs. */
    @org.greenrobot.eventbus.Subscribe
    public void onEventTeamAnswer(com.didi.daijia.driver.component.gohome.net.TogetherDataResponse answer) {
        com.mivalio.alvilix.driver.bridge.manager.eventbus.EventBusHelper.post(answer);
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEventTeamClosed(com.didi.daijia.driver.component.gohome.net.StopTogetherResponse answer) {
        com.mivalio.alvilix.driver.bridge.manager.eventbus.EventBusHelper.post(answer);
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEventTeamError(com.didichuxing.kop.ErrorBean<?> error) {
        if (error.apiName != null && error.apiName.endsWith("TeamReturn")) {
            com.mivalio.alvilix.driver.bridge.manager.eventbus.EventBusHelper.post(
                    new com.mivalio.alvilix.driver.bridge.manager.http.base.model.HttpErrorEvent(error));
        }
    }

    public static HomeLogic getInstance() {
        return INSTANCE;
    }

    /** The places chosen before, newest first. */
    public List<String> getPoiHistory() {
        return GoHomeHttpManager.getPoiHistory();
    }

    /** Where a place chosen before lies, or null when it is not kept. */
    public LatLng getHistoryLatLng(String poiName) {
        com.amap.api.maps.model.LatLng latLng = GoHomeHttpManager.loadLatLng(poiName);
        return latLng == null ? null : new LatLng(latLng.latitude, latLng.longitude);
    }

    /** Starts the trip home to the place: it is kept among the chosen ones and the team is joined. */
    public void startGoHome(String poiName, LatLng point) {
        com.amap.api.maps.model.LatLng poi = point == null ? null
                : new com.amap.api.maps.model.LatLng(point.lat, point.lng);
        GoHomeHttpManager.savePoiHistory(poiName, poi);
        KDLocation location = DDLocationManager.getInstance().getCurrentLocation();
        com.amap.api.maps.model.LatLng driver = location == null ? null
                : new com.amap.api.maps.model.LatLng(location.lat, location.lng);
        goHomePoi = poiName;
        GoHomeHttpManager.setTogetherPoi(poiName, poi, driver);
    }

    /** Asks for the team again where the driver is now, while a trip home is on. */
    public void refresh() {
        if (isGoingHome()) {
            GoHomeHttpManager.refreshTogether(DDLocationManager.getInstance().getCurrentLocation());
        }
    }

    /** Leaves the team; the trip home is over. */
    public void quitGoHome() {
        goHomePoi = null;
        GoHomeHttpManager.stopTogether();
    }

    private boolean isGoingHome() {
        return goHomePoi != null;
    }

    /** Forgets the trip when the home page goes; the server keeps the team until it is left. */
    public void release() {
        goHomePoi = null;
    }
}
