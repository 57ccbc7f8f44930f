package com.didi.mapbizinterface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.didi.mapbizinterface.common.AppStateMonitor;
import com.didi.mapbizinterface.protobuf.AppPage;
import com.didi.mapbizinterface.protobuf.MapTrackExtraMessageData;
import com.didi.mapbizinterface.protobuf.MapTrackExtraPointData;
import com.didi.mapbizinterface.protobuf.NetworkState;
import com.didi.mapbizinterface.track.BizInfoProvider;
import com.didi.mapbizinterface.track.MapTrackExtraDataConverter;
import com.didi.mapbizinterface.track.MapTrackExtraDataProvider;
import com.didi.mapbizinterface.track.TrackMessageParams;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** The map business interface's shared state: whether the app is in the foreground, and the extra data of track uploads. */
@RunWith(RobolectricTestRunner.class)
public class MapBizInterfaceTest {

    @Test
    public void appGoesToTheBackgroundOnlyWhenItsLastStartedActivityStops() {
        AppStateMonitor monitor = AppStateMonitor.getInstance();
        monitor.init(RuntimeEnvironment.getApplication());
        List<AppStateMonitor.AppState> heard = new ArrayList<>();
        monitor.addOnAppStateChangedListener(heard::add);

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).create().start();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).create().start();
        first.stop();
        assertEquals(AppStateMonitor.AppState.FOREGROUND, monitor.getAppState());
        second.stop();
        assertEquals(AppStateMonitor.AppState.BACKGROUND, monitor.getAppState());
        first.start();
        assertEquals(AppStateMonitor.AppState.FOREGROUND, monitor.getAppState());
        assertEquals(List.of(AppStateMonitor.AppState.BACKGROUND, AppStateMonitor.AppState.FOREGROUND), heard);
    }

    @Test
    public void aTrackMessageCarriesTheLatestPageTheNetworkAndTheFix() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MapTrackExtraDataProvider provider = MapTrackExtraDataProvider.getInstance();
        provider.init(context);
        provider.updateAppPage(BizInfoProvider.TYPE_STATE, AppPage.DRIVER_LIGHT_NAVI);
        provider.updateAppPage(BizInfoProvider.TYPE_STATE, AppPage.DRIVER_FULL_NAVI);
        provider.putExtraData(BizInfoProvider.TYPE_EVENT, "trip-7");
        Location gps = new Location("gps");
        Bundle extras = new Bundle();
        extras.putInt(MapTrackExtraDataProvider.KEY_SATELLITE_NUM, 9);
        gps.setExtras(extras);

        MapTrackExtraMessageData message = provider.getMessageExtraData(
                new TrackMessageParams(null, null, DIDILocation.createFromLocation(gps)));
        assertEquals(AppPage.DRIVER_FULL_NAVI, message.app_page);
        assertEquals(NetworkState.NET_WIFI, message.network_state);
        assertEquals("trip-7", message.biz_event);
        MapTrackExtraPointData point = MapTrackExtraDataConverter.toPointData(message);
        assertEquals("gps", point.original_loc_source);
        assertEquals(Integer.valueOf(9), point.satellite_num);
    }
}
