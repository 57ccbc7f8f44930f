package com.mivalio.alvilix.driver.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.didi.alvilix.driver.base.eventbus.EventManager;
import com.didi.daijia.driver.component.gohome.model.DriverDO;
import com.didi.daijia.driver.component.gohome.net.TogetherDataResponse;
import com.mivalio.alvilix.driver.App;
import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.logic.home.HomeLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The team's answer on the app's bus reaches the older go-home page, with its place home. */
@RunWith(RobolectricTestRunner.class)
public class AppLegacyGoHomeTest {

    @Test
    public void teamAnswerShowsThePlaceHomeAndBuildsTheBusSearch() throws Exception {
        App.start(RuntimeEnvironment.getApplication());
        HomeLogic.getInstance();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GoHomeFragment fragment = new GoHomeFragment();
        Bundle args = new Bundle();
        args.putBoolean("arg_poi_input", false);
        fragment.setArguments(args);
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        TogetherDataResponse answer = new TogetherDataResponse();
        answer.driverList = Arrays.asList(new DriverDO(), new DriverDO());
        answer.currentDriver = new DriverDO();
        answer.currentDriver.poiName = "Home";
        answer.currentDriver.poiLat = 30.5;
        answer.currentDriver.poiLng = 114.3;
        EventManager.post(answer);
        shadowOf(Looper.getMainLooper()).idle();

        TextView target = fragment.getView().findViewById(R.id.go_home_open_addr);
        assertEquals(host.getString(R.string.tv_go_home_open_summary_target, "Home"), target.getText().toString());
        String url = fragment.buildWebEntryUrl();
        assertTrue(url, url.contains("tolat=30.5") && url.contains("toname=Home"));
    }
}
