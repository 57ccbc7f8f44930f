package com.sdk.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.sdk.address.address.AddressResult;
import com.sdk.address.address.DidiAddressTheme;
import com.sdk.address.address.view.AddressActivity;
import com.sdk.poibase.AddressGetUserInfoCallback;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The address API as its callers use it: a page asks the factory's API for the address page and
 * gets the picked address back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddressApiTest {

    private static RpcPoiBaseInfo place(String name, double lat, double lng) {
        RpcPoiBaseInfo info = new RpcPoiBaseInfo();
        info.displayname = name;
        info.city_id = 1;
        info.city_name = "Beijing";
        info.lat = lat;
        info.lng = lng;
        info.coordinate_type = "gcj02";
        return info;
    }

    @Test
    public void startAddressOpensTheAddressPageWhichReturnsTheTappedAddress() throws Exception {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // As the driving helper builds it: a destination, home and company hidden, the user's ids.
        AddressParam param = new AddressParam();
        param.addressType = 2;
        param.hideHomeCompany = true;
        param.searchHint = "Where to?";
        param.currentAddress = place("Tiananmen", 39.9, 116.4);
        param.targetAddress = param.currentAddress;
        param.city_id = 1;
        param.getUserInfoCallback = new AddressGetUserInfoCallback() {
            @Override
            public String getPhoneNumber() {
                return "13800000000";
            }

            @Override
            public String getToken() {
                return "token";
            }

            @Override
            public String getUid() {
                return "42";
            }
        };

        DidiAddressApiFactory.createApiWithTheme(caller, new DidiAddressTheme()).startAddress(caller, param, 7);

        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(AddressActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(7, started.requestCode);
        AddressActivity page = Robolectric.buildActivity(AddressActivity.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Where to?", page.headerView.searchAddressEdit.getHint().toString());

        // The recommendations arrive (the poi server's answer) and the driver taps the first row.
        RpcPoi poi = new RpcPoi(place("Capital Airport T3", 40.05, 116.6));
        ArrayList<RpcPoi> recs = new ArrayList<>();
        recs.add(poi);
        RpcRecSug.TrackParameterForChild track = new RpcRecSug.TrackParameterForChild();
        track.directSelect = true;
        track.searchId = "s-1";
        page.showRecSugList(true, track, recs, "");
        View row = page.adapter.getView(0, null, page.listView).findViewById(R.id.sweep_view);
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        AddressResult result = (AddressResult) shadowOf(page).getResultIntent().getSerializableExtra("ExtraAddressResult");
        assertEquals(1, result.type);
        assertEquals("Capital Airport T3", result.address.base_info.displayname);
        assertEquals("s-1", result.address.base_info.searchId);
    }
}
