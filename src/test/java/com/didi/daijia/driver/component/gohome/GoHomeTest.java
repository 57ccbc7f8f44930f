package com.didi.daijia.driver.component.gohome;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.alvilix.driver.base.eventbus.EventManager;
import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.didi.daijia.driver.R;
import com.didi.daijia.driver.component.gohome.model.DriverDO;
import com.didi.daijia.driver.component.gohome.net.TogetherDataResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/** The go-home page: the list of drivers going the same way, filled from the together data. */
@RunWith(RobolectricTestRunner.class)
public class GoHomeTest {

    @Test
    public void togetherDataFillsTheDriverListAndItsSummary() {
        // The app's start opens the preferences (DJApplication.initBaseSetting); the manifest
        // doesn't name App yet.
        PrefGlobal.init(RuntimeEnvironment.getApplication(), "valet");
        Intent intent = new Intent().putExtra(GoHomeActivity.EXTRA_POI_INPUT, false);
        GoHomeActivity page = Robolectric.buildActivity(GoHomeActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_go_home_open).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_go_home_closed).getVisibility());

        DriverDO me = new DriverDO();
        me.address = "West Gate";
        TogetherDataResponse res = new TogetherDataResponse();
        res.driverList = Arrays.asList(new DriverDO(), new DriverDO());
        res.poiNearDriverList = Collections.singletonList(new DriverDO());
        res.currentDriver = me;
        EventManager.post(res);

        assertEquals("3 drivers are going your way",
                ((TextView) page.findViewById(R.id.go_home_open_hint)).getText().toString());
        assertEquals("Going to: West Gate",
                ((TextView) page.findViewById(R.id.go_home_open_addr)).getText().toString());
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
