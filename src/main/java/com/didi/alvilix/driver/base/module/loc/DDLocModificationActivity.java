/*
 * Hosts a POI search screen and returns the chosen POI to the caller as an activity result. On
 * creation it adds DDPoiSearchFragment under a fixed tag and passes its own intent extras on as
 * the fragment's arguments. It implements both fragments' callbacks: a city picked in
 * DDCityPickerFragment is forwarded to the search fragment, and a picked POI is packed into a
 * result intent before the activity finishes.
 */
package com.didi.alvilix.driver.base.module.loc;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.alvilix.driver.base.module.search.poisearch.KDPoiItem;
import com.mivalio.alvilix.driver.bridge.manager.http.support.model.City;
import com.didi.alvilix.driver.base.ui.BaseActivity;

/**
 * POI选择页
 *
 */
public class DDLocModificationActivity extends BaseActivity implements
    DDCityPickerFragment.CityPickerCallback,
    DDPoiSearchFragment.PoiSearchCallback {

    private static final String TAG = "LocModAct";
    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_POI_ENTRY_HINT = "ARG_POI_ENTRY_HINT";
    public static final String ARG_POI_ITEM = "ARG_POI_ITEM";
    public static final String ARG_CITY_NAME = "ARG_CITY_NAME";
    public static final String ARG_CITY_LNG = "ARG_CITY_LNG";
    public static final String ARG_CITY_LAT = "ARG_CITY_LAT";
    private static final String TAG_POI_SEARCH = "dd_poi_search_fragment";
    private DDPoiSearchFragment mPoiSearchFragment;

    /**
     * Returns null for a null activity, so callers must check before starting it. Only the title
     * and hint extras are set.
     */
    public static Intent getIntent(Activity fragmentActivity, String title, String poiEntryHint) {
        if (fragmentActivity == null) {
            DJLog.d(TAG, "[startLocModActivity] activity is null");
            return null;
        }

        Intent intent = new Intent();
        intent.setClass(fragmentActivity, DDLocModificationActivity.class);
        intent.putExtra(ARG_TITLE, title);
        intent.putExtra(ARG_POI_ENTRY_HINT, poiEntryHint);

        return intent;
    }

    @Override
    public String getPageName() {
        return "dd_poi_search";
    }

    @Override
    public void onCitySelected(City city) {
        // A city picked before the search fragment exists is ignored.
        if (mPoiSearchFragment != null) {
            mPoiSearchFragment.setCity(city);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentManager fm = getFragmentManager();
        // After recreation the framework restores the tagged fragment, so it is found and reused.
        // A new one is added only when none is found, which avoids stacking a duplicate.
        if (savedInstanceState != null) {
            mPoiSearchFragment = (DDPoiSearchFragment) fm.findFragmentByTag(TAG_POI_SEARCH);
            if (mPoiSearchFragment != null) {
                return;
            }
        }
        mPoiSearchFragment = DDPoiSearchFragment.newInstance();
        FragmentTransaction trans = fm.beginTransaction();
        if (getIntent() != null && getIntent().getExtras() != null) {
            mPoiSearchFragment.setArguments(getIntent().getExtras());
        }
        trans.add(android.R.id.content, mPoiSearchFragment, TAG_POI_SEARCH);
        // Allowing state loss lets the add run even after state was saved, at the risk that the
        // transaction is not restored.
        trans.commitAllowingStateLoss();
    }

    @Override
    public void onPoiSelected(KDPoiItem poiItem) {
        // 设置返回值
        Intent intent = new Intent();
        // Besides the POI object, the result carries flat extras: "address" joins the city name
        // and title with a space, and "lat", "lng" and "poiId" come from the item.
        intent.putExtra(ARG_POI_ITEM, poiItem);
        intent.putExtra("address", poiItem.getCityName() + " " + poiItem.getTitle());
        intent.putExtra("lat", poiItem.getLatLonPoint().lat);
        intent.putExtra("lng", poiItem.getLatLonPoint().lng);
        intent.putExtra("poiId", poiItem.getPoiId());

        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
