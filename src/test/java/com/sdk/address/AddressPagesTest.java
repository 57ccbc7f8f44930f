package com.sdk.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sdk.address.address.confirm.poiconfirm.PoiSearchConfirmActivity;
import com.sdk.address.address.confirm.poiconfirm.view.PoiConfirmCityAndAddressItem;
import com.sdk.address.address.storage.PoiDataBaseEntity;
import com.sdk.address.city.CityParam;
import com.sdk.address.city.CityResult;
import com.sdk.address.city.view.CityActivity;
import com.sdk.address.widget.AlphabetIndexControllerWithHeaderView;
import com.sdk.address.widget.PinnedHeaderListView;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.address.address.storage.PoiSelectorDataManger;
import com.sdk.address.address.storage.auto.DaoMaster;
import com.sdk.address.fastframe.ProgressDialogFragment;
import com.sdk.address.util.PoiSelectorCommonUtil;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.model.CommonAddressControlType;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The address pages' shared pieces as the pages use them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddressPagesTest {

    @Test
    public void loadingDialogShowsItsMessage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setContent("Loading cities", true);

        dialog.show(activity.getSupportFragmentManager(), "loading");
        shadowOf(Looper.getMainLooper()).idle();

        TextView message = dialog.requireView().findViewById(R.id.tv_msg);
        assertEquals("Loading cities", message.getText().toString());
    }

    @Test
    public void cachedCityPoiListIsFoundByRequestCityId() {
        PoiSelectorDataManger store = PoiSelectorDataManger.getInstance();
        store.initDatabase(new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(),
                PoiSelectorDataManger.NO_ENCRYPT_DB_FILE, null).getWritableDb());
        RpcPoi poi = new RpcPoi();
        poi.base_info = new RpcPoiBaseInfo();
        poi.base_info.displayname = "West Station";
        poi.base_info.lat = 39.9;
        poi.base_info.lng = 116.3;
        poi.base_info.city_id = 7;
        store.insertPoiList(PoiSelectorCommonUtil.toDataBaseEntities(
                Collections.singletonList(poi), 1L, "search-1", 2, "13800000000"));

        List<PoiDataBaseEntity> cached = store.poiDao.findByRequestCityId(1L);
        assertEquals(1, cached.size());
        assertEquals("West Station", PoiSelectorCommonUtil.toRpcPoi(cached.get(0)).base_info.displayname);
        assertEquals(1, store.getPoiListByCityTypePhone(1, 2, "13800000000").size());
        assertTrue(store.getPoiList(2).isEmpty());
    }

    private static RpcCity city(int id, String name, String pinyin, String group) {
        RpcCity city = new RpcCity();
        city.cityId = id;
        city.name = name;
        city.pinyin = pinyin;
        city.group = group;
        return city;
    }

    @Test
    public void cityPageListsTheGivenCitiesFiltersThemAndReturnsTheTappedOne() {
        CityParam param = new CityParam();
        ArrayList<RpcCity> cities = new ArrayList<>();
        cities.add(city(1, "Beijing", "beijing", "B"));
        cities.add(city(4, "Shanghai", "shanghai", "S"));
        cities.add(city(5, "Shenzhen", "shenzhen", "S"));
        param.setCities(cities);
        param.isNeedSendBroadCast = false;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityActivity.class)
                .putExtra(CityParam.EXTRA_CITY_PARAM, param);
        CityActivity activity = Robolectric.buildActivity(CityActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        PinnedHeaderListView list = activity.findViewById(R.id.search_city_list);
        assertEquals(3, list.getAdapter().getCount());

        // Typing filters over name and pinyin.
        activity.headerView.searchEditText.setText("SH");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getCount());

        list.performItemClick(null, 1, 1);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        CityResult result = (CityResult) shadow.getResultIntent().getSerializableExtra("ExtraCityResult");
        assertEquals("Shenzhen", result.city.name);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cityIndexOfOnlyHotCitiesTakesATouchBelowItsStar() {
        CityParam param = new CityParam();
        ArrayList<RpcCity> cities = new ArrayList<>();
        cities.add(city(1, "Beijing", "beijing", "Hot"));
        cities.add(city(4, "Shanghai", "shanghai", "Hot"));
        param.setCities(cities);
        param.isNeedSendBroadCast = false;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityActivity.class)
                .putExtra(CityParam.EXTRA_CITY_PARAM, param);
        CityActivity activity = Robolectric.buildActivity(CityActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AlphabetIndexControllerWithHeaderView index = activity.findViewById(R.id.contactlist_index_controller);
        assertEquals(1, index.getChildCount());

        float belowStar = index.getChildAt(0).getMeasuredHeight() + 5;
        assertTrue(index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, belowStar, 0)));
        assertEquals(View.INVISIBLE, index.tipView.getVisibility());
    }

    private static PoiSelectPointPair pair(int addressType, String name, double lat, double lng) {
        RpcPoiBaseInfo info = new RpcPoiBaseInfo();
        info.displayname = name;
        info.city_id = 1;
        info.city_name = "Beijing";
        info.lat = lat;
        info.lng = lng;
        PoiSelectPointPair pair = new PoiSelectPointPair(new RpcPoi(info));
        pair.addressType = addressType;
        return pair;
    }

    @Test
    public void poiConfirmPageOpensItsSearchListOnTheChosenAddressAndCity() {
        PoiSelectParam param = new PoiSelectParam();
        param.addressType = 2;
        param.commonAddressControlType = CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW;
        param.startPoiAddressPair = pair(1, "Tiananmen", 39.9, 116.4);
        param.endPoiAddressPair = pair(2, "Capital Airport T3", 40.05, 116.6);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PoiSearchConfirmActivity.class)
                .putExtra("ExtraAddressParam", param);
        PoiSearchConfirmActivity page = Robolectric.buildActivity(PoiSearchConfirmActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PoiConfirmCityAndAddressItem pageRow = page.headerView.getEndPoiSearchItem();
        assertEquals("Capital Airport T3", pageRow.getSearchAddressEditTextErasable().getText().toString());
        assertEquals(View.GONE, page.fragmentContainer.getVisibility());

        // The page's address is read-only: a tap opens the list, whose row takes the page's city
        // and address and is ready for typing.
        pageRow.getSearchAddressEditTextErasable().performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, page.fragmentContainer.getVisibility());
        PoiConfirmCityAndAddressItem listRow = page.confirmFragment.headerView.getEndPoiSearchItem();
        assertEquals("Beijing", listRow.citySelectView.getText().toString());
        assertEquals("Capital Airport T3", listRow.getSearchAddressEditTextErasable().getText().toString());
        assertTrue(listRow.editable);
    }
}
