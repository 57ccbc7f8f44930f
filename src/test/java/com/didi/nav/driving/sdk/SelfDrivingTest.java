package com.didi.nav.driving.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.didi.map.outer.model.LatLng;
import com.didi.nav.driving.sdk.base.ContextStore;
import com.didi.nav.driving.sdk.params.DriverAddressHelper;
import com.didi.nav.driving.sdk.params.SelfDrivingInfos;
import com.didi.nav.driving.sdk.provider.SelfDrivingProvider;
import com.didi.nav.driving.sdk.util.SelfDrivingPref;
import com.sdk.poibase.model.reversegeo.ReverseGeoParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The self-driving pages' helpers, as the pages call them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelfDrivingTest {

    @Test
    public void lastPositionOutlivesTheReleasedInstance() {
        ContextStore.setContext(RuntimeEnvironment.getApplication());
        assertNull(SelfDrivingPref.getInstance().getLastLatLng());

        SelfDrivingPref.getInstance().setLastLatLng(new LatLng(39.9042, 116.4074));
        SelfDrivingPref.getInstance().release();

        LatLng last = SelfDrivingPref.getInstance().getLastLatLng();
        assertEquals(39.9042, last.latitude, 0);
        assertEquals(116.4074, last.longitude, 0);
    }

    @Test
    public void reverseGeocodeParamCarriesTheSignedInDriver() {
        SelfDrivingInfos.getInstance().selfDrivingProvider = new Driver();

        ReverseGeoParam param = DriverAddressHelper.getInstance()
                .buildReverseGeoParam(null, new LatLng(31.23, 121.47));

        assertEquals(31.23, param.targetAddress.lat, 0);
        // without a current position the target stands for it
        assertEquals(param.targetAddress, param.currentAddress);
        assertEquals("token-7", param.getUserInfoCallback.getToken());
        assertEquals("uid-7", param.getUserInfoCallback.getUid());
        assertEquals("13800000000", param.getUserInfoCallback.getPhoneNumber());
    }

    private static class Driver implements SelfDrivingProvider {
        public int getAppType() { return 0; }
        public int getBizType() { return 0; }
        public String getCityId() { return "1"; }
        public String getPhoneNumber() { return "13800000000"; }
        public String getUserName() { return "driver"; }
        public String getToken() { return "token-7"; }
        public void showLogin() { }
        public void logout() { }
        public String getUserId() { return "uid-7"; }
        public String getAppVersion() { return "1.0"; }
    }
}
