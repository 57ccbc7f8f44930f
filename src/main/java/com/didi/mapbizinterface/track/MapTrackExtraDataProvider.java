package com.didi.mapbizinterface.track;

import android.content.Context;
import android.os.Bundle;

import com.didi.mapbizinterface.common.NetStateManager;
import com.didi.mapbizinterface.protobuf.AppPage;
import com.didi.mapbizinterface.protobuf.MapTrackExtraMessageData;
import com.didi.mapbizinterface.protobuf.MapTrackExtraPointData;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

/**
 * Gives the map's extra data for each track point and message the track SDK uploads. The pages
 * report their state (the driver's page, BizInfoProvider.TYPE_STATE) and events (such as the self
 * navigation's trip id, TYPE_EVENT) into BizInfoProvider; a message carries the latest of each,
 * the network kind from NetStateManager, and the fix's provider and satellite count.
 */
public class MapTrackExtraDataProvider {

    /** The extras key under which the location SDK keeps a fix's satellite count. */
    public static final String KEY_SATELLITE_NUM = "didi_fix_satellite_num";

    public static class SingletonHolder {
        public static MapTrackExtraDataProvider instance = new MapTrackExtraDataProvider();
    }

    public static MapTrackExtraDataProvider getInstance() {
        return SingletonHolder.instance;
    }

    private MapTrackExtraDataProvider() {
    }

    public void init(Context context) {
        NetStateManager.getInstance().init(context);
    }

    public void updateAppPage(int type, AppPage appPage) {
        BizInfoProvider.getInstance().store(type, appPage);
    }

    public void putExtraData(int type, String value) {
        BizInfoProvider.getInstance().store(type, value);
    }

    /** A null params or location still gives the page, network and event. */
    public MapTrackExtraMessageData getMessageExtraData(TrackMessageParams params) {
        DIDILocation location = params != null ? params.location : null;
        BizInfoProvider bizInfo = BizInfoProvider.getInstance();
        Object appPage = bizInfo.getLatest(BizInfoProvider.TYPE_STATE);
        Object event = bizInfo.getLatest(BizInfoProvider.TYPE_EVENT);
        return new MapTrackExtraMessageData.Builder()
                .original_loc_source(location != null ? location.getProvider() : null)
                .satellite_num(satelliteNum(location))
                .app_page(appPage instanceof AppPage ? (AppPage) appPage : null)
                .network_state(NetStateManager.getInstance().getNetworkState())
                .biz_event(event != null ? String.valueOf(event) : null)
                .build();
    }

    public MapTrackExtraPointData getPointExtraData(TrackPointParams params) {
        DIDILocation location = params != null ? params.location : null;
        return new MapTrackExtraPointData.Builder()
                .original_loc_source(location != null ? location.getProvider() : null)
                .satellite_num(satelliteNum(location))
                .build();
    }

    private static Integer satelliteNum(DIDILocation location) {
        Bundle extras = location != null ? location.getExtras() : null;
        return extras != null && extras.containsKey(KEY_SATELLITE_NUM) ? extras.getInt(KEY_SATELLITE_NUM) : null;
    }
}
