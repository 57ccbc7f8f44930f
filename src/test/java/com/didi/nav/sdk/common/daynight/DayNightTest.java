package com.didi.nav.sdk.common.daynight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.didi.daijia.driver.RestoredStatics;
import com.didi.nav.driving.sdk.base.ContextStore;
import com.didi.nav.driving.sdk.daynight.DayNightWrapper;
import com.didi.nav.driving.sdk.daynight.OnDayNightAutoChangedListener;
import com.didi.nav.driving.sdk.util.SelfDrivingPref;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.sdk.common.NavigationGlobalInfo;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.DIDILocationManagerImpl;
import com.squareup.wire.Wire;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Day and night: the timer's check and the twilight server's answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DayNightTest {

    /** The location manager and the saved-position store are one a process: a test makes its own, and the ones before are put back after it. */
    @Rule
    public final RestoredStatics locationManager = new RestoredStatics(DIDILocationManagerImpl.class, "instance").cleared();

    @Rule
    public final RestoredStatics positionStore = new RestoredStatics(SelfDrivingPref.class, "instance").cleared();

    @Rule
    public final RestoredStatics contextStore = new RestoredStatics(ContextStore.class, "context");

    @Rule
    public final RestoredStatics loggerTag = new RestoredStatics(NavigationGlobal.class, "loggerTag");

    /** The navigation's city and order are process-wide too. */
    private final String cityBefore = NavigationGlobalInfo.getInstance().getCityCode();
    private final String orderBefore = NavigationGlobalInfo.getInstance().getOrderNo();

    @After
    public void tearDown() {
        NavigationGlobalInfo.getInstance().setCityCode(cityBefore);
        NavigationGlobalInfo.getInstance().setOrderNo(orderBefore);
    }

    @Test
    public void aListenerHearsDayFromTheTimerWhenNoPositionIsKnown() throws Exception {
        // the location manager and the saved-position store are this test's own (the rules above):
        // a position that an earlier test left in them would be used here, and day or night would
        // follow the clock
        ContextStore.setContext(RuntimeEnvironment.getApplication());
        DayNightWrapper wrapper = new DayNightWrapper(RuntimeEnvironment.getApplication());
        // with an order number set, isNight doesn't fill it from the driver token (whose provider
        // the app's service registry supplies)
        NavigationGlobalInfo.getInstance().setOrderNo("order-1");
        final List<Integer> modes = new ArrayList<>();
        OnDayNightAutoChangedListener listener = (mode, strategy) -> modes.add(mode);
        wrapper.registerListener(listener);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(Arrays.asList(DayNightWrapper.DayNightMode.MODE_DAY), modes);
        assertFalse(wrapper.isNight());

        wrapper.unregisterListener(listener);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertEquals(1, modes.size());
    }

    @Test
    public void theRequestCarriesCityOrderAndPositionAndNeedsBoth() throws Exception {
        NavigationGlobalInfo.getInstance().setCityCode("");
        assertNull(DayNightFromNet.buildWeatherRequest(new LatLng(39.9, 116.4)));
        NavigationGlobalInfo.getInstance().setCityCode("1");
        NavigationGlobalInfo.getInstance().setOrderNo("order");
        byte[] bytes = DayNightFromNet.buildWeatherRequest(new LatLng(39.9, 116.4)).toByteArray();

        WeatherWrapper.weatherReq sent = new Wire().parseFrom(bytes, WeatherWrapper.weatherReq.class);
        assertEquals("1", sent.phone);
        assertEquals("order", sent.token);
        assertEquals(WeatherWrapper.weatherReqType.ByGeo, sent.reqType);
        assertEquals(116.4f, sent.geo.longitude, 1e-4f);
    }

    @Test
    public void theServersSunriseAndSunsetReachTheManagerWithTheSettingsOffsets() throws Exception {
        WeatherWrapper.weatherInfo day = new WeatherWrapper.weatherInfo.Builder().cityName("city")
                .astroSunrise(Arrays.asList("06:30", "06:31")).astroSunset(Arrays.asList("18:15", "18:14")).build();
        byte[] bytes = new WeatherWrapper.weatherRes.Builder().errorCode(0).weatherData(day).build().toByteArray();

        WeatherWrapper.weatherRes parsed = new Wire().parseFrom(bytes, WeatherWrapper.weatherRes.class);
        DayNightFromNet.handleWeatherResponse(parsed, null);

        // the settings' default offsets are 10 minutes each
        assertEquals(6.5 + 10 / 60.0, DayNightManager.sunriseHour, 1e-6);
        assertEquals(18.25 + 10 / 60.0, DayNightManager.sunsetHour, 1e-6);
    }
}
