package com.didi.map.sug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.didi.common.map.model.LatLng;
import com.didi.map.sug.base.ResultCallback;
import com.didi.map.sug.business.data.CityIndex;
import com.didi.map.sug.business.data.CityList;
import com.didi.map.sug.business.model.CityModel;
import com.didi.map.sug.business.model.SearchAddressModel;
import com.didi.map.sug.business.data.SugDriverInfo;
import com.didi.map.sug.business.view.SortAdapter;
import com.didi.map.sug.utils.OldManUtil;
import com.didi.map.sug.utils.ToastUtil;
import com.didi.map.sug.widget.DiDiDialog;
import com.didi.map.sug.widget.DialogListener;
import com.didi.map.sug.widget.MyDialog;
import com.sdk.poibase.model.reversegeo.ReverseGeoParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The address search's helpers: its toast, its dialogs, the city index and the elderly-passenger order check. */
@RunWith(RobolectricTestRunner.class)
public class MapSugTest {

    @Test
    public void theToastShowsItsMessageUnderTheInfoIcon() {
        Application app = RuntimeEnvironment.getApplication();
        ToastUtil.showShortInfo(app, "No address found");

        View view = ShadowToast.getLatestToast().getView();
        assertEquals("No address found", ((TextView) view.findViewById(R.id.tv_msg)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_icon_root).getVisibility());
    }

    @Test
    public void onlyTheAuthorisedCallerMarksAnElderlyPassengersOrder() {
        SugDriverInfo driver = new SugDriverInfo();
        driver.callerId = OldManUtil.CLLAER_ID_FOR_OLDERMAN_AUTHORIZED;
        assertTrue(OldManUtil.isOldManOrder(driver));
        driver.callerId = "didi_driver";
        assertFalse(OldManUtil.isOldManOrder(driver));
        assertFalse(OldManUtil.isOldManOrder((SugDriverInfo) null));
    }

    @Test
    public void aDialogTellsWhichButtonClosedItAndAnInfoDialogHasOnlySubmit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        DialogListener listener = new DialogListener() {
            @Override
            public void submit() {
                calls.add("submit");
            }

            @Override
            public void cancel() {
                calls.add("cancel");
            }
        };
        MyDialog dialogs = new MyDialog(activity);

        DiDiDialog dialog = dialogs.showDialog("Change the pick-up point?", "Change", "Keep", listener);
        assertTrue(dialogs.isShown());
        assertEquals("Change the pick-up point?", ((TextView) dialog.findViewById(R.id.title_tv)).getText().toString());
        dialog.findViewById(R.id.cancel_btn).performClick();
        assertEquals(Arrays.asList("cancel"), calls);
        assertFalse(dialogs.isShown());

        DiDiDialog info = dialogs.showInfoDialog("No network", "Check the network settings", listener);
        assertEquals(View.GONE, info.findViewById(R.id.cancel_btn).getVisibility());
        assertEquals("确定", ((TextView) info.findViewById(R.id.submit_btn)).getText().toString());
        info.findViewById(R.id.submit_btn).performClick();
        assertEquals(Arrays.asList("cancel", "submit"), calls);
    }

    private static CityIndex city(String group, String name) {
        CityIndex city = new CityIndex();
        city.groupName = group;
        city.cityName = name;
        return city;
    }

    @Test
    public void theCityListShowsEachLetterOnItsFirstCityOnly() {
        Application app = RuntimeEnvironment.getApplication();
        SortAdapter adapter = new SortAdapter(app, Arrays.asList(
                city("A", "Anshan"), city("B", "Beijing"), city("B", "Baoding"), city("C", "Chengdu")));

        assertEquals(1, adapter.getPositionForSection('B'));
        assertEquals(-1, adapter.getPositionForSection('D'));
        View beijing = adapter.getView(1, null, null);
        assertEquals("B", ((TextView) beijing.findViewById(R.id.city_letter)).getText().toString());
        View baoding = adapter.getView(2, null, null);
        assertEquals(View.GONE, baoding.findViewById(R.id.city_letter).getVisibility());
        assertEquals("Baoding", ((TextView) baoding.findViewById(R.id.cityName)).getText().toString());
    }

    @Test
    public void theReverseLookupReusesOneParameterSetMovedToEachAskedPoint() {
        Application app = RuntimeEnvironment.getApplication();
        SearchAddressModel model = new SearchAddressModel(app);
        ReverseGeoParam first = model.getReverseGeoParam(app, null, new LatLng(30, 120));
        ReverseGeoParam second = model.getReverseGeoParam(app, null, new LatLng(31, 121));

        assertSame(first, second);
        assertEquals(31, second.currentAddress.lat, 0);
        assertEquals(121, second.targetAddress.lng, 0);
        assertEquals("map_default", second.callerId);
    }

    @Test
    public void theCityListRequestReportsAServerThatCannotBeReached() throws Exception {
        final List<Throwable> failures = new ArrayList<>();
        new CityModel(RuntimeEnvironment.getApplication()).getCityList(3, new ResultCallback<CityList>() {
            public void success(CityList result) { }
            public void failure(Throwable e) { failures.add(e); }
        });
        for (int i = 0; i < 100 && failures.isEmpty(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, failures.size());
    }
}
