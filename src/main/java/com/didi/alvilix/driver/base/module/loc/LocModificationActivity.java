/*
 * Hosts the place search fragment and returns the place the user picks to the caller as an
 * activity result. The static helpers build or start the launch intent with a title and an entry
 * hint, and onCreate passes all the intent extras to the fragment as its arguments. The city
 * picker, speech input and search fragments call back here. City and speech input go on to the
 * search fragment, and a picked place finishes the activity with RESULT_OK.
 */
package com.didi.alvilix.driver.base.module.loc;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.alvilix.driver.base.module.asr.AsrContent;
import com.didi.alvilix.driver.base.module.search.poisearch.KDPoiItem;
import com.mivalio.alvilix.driver.bridge.manager.http.support.model.City;
import com.didi.alvilix.driver.base.ui.BaseActivity;
import com.didi.alvilix.driver.base.ui.BaseFragment;

public class LocModificationActivity extends BaseActivity implements
        CityPickerFragment.CityPickerCallback,
        PoiSearchFragment.PoiSearchCallback, PoiAsrFragment.AsrInputCallback {

    private static final String TAG = "LocModAct";
    private static final String POI_SEARCH_FRAGMENT_TAG = "poi_search_fragment";
    private PoiSearchFragment mPoiSearchFragment;
    /**
     * Keys shared by the launch extras, the fragment arguments and the result. The helpers here
     * set only the title and hint; the city keys are read only if a caller adds them itself.
     */
    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_POI_ENTRY_HINT = "ARG_POI_ENTRY_HINT";
    public static final String ARG_POI_ITEM = "ARG_POI_ITEM";
    public static final String ARG_CITY_NAME = "ARG_CITY_NAME";
    public static final String ARG_CITY_LAT = "ARG_CITY_LAT";
    public static final String ARG_CITY_LNG = "ARG_CITY_LNG";

    /**
     * Builds the launch intent without starting anything, and returns null when activity is null,
     * so callers must check the result.
     */
    public static Intent getIntent(Activity activity, String title,
                                   String entryHint) {
        if (activity == null) {
            DJLog.logError(TAG, "[startLocModActivity] activity is null");
            return null;
        }
        Intent intent = new Intent();
        intent.setClass(activity, LocModificationActivity.class);
        intent.putExtra(ARG_TITLE, title);
        intent.putExtra(ARG_POI_ENTRY_HINT, entryHint);
        return intent;
    }

    public static void startLocModActivity(Activity activity, String title,
                                           String entryHint, int requestCode) {
        if (activity == null) {
            DJLog.logError(TAG, "[startLocModActivity] activity is null");
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, LocModificationActivity.class);
        intent.putExtra(ARG_TITLE, title);
        intent.putExtra(ARG_POI_ENTRY_HINT, entryHint);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Launching through the fragment sends the result to that fragment's onActivityResult instead
     * of to its activity.
     */
    public static void startLocModActivity(Fragment fragment, String title,
                                           String entryHint, int requestCode) {
        if (fragment == null) {
            DJLog.logError(TAG, "[startLocModActivity] fragment is null");
            return;
        }
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), LocModificationActivity.class);
        intent.putExtra(ARG_TITLE, title);
        intent.putExtra(ARG_POI_ENTRY_HINT, entryHint);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager has already restored the tagged fragment along
        // with its arguments, so returning here skips setting them again.
        Fragment restored = getFragmentManager().findFragmentByTag(POI_SEARCH_FRAGMENT_TAG);
        if (restored instanceof PoiSearchFragment) {
            mPoiSearchFragment = (PoiSearchFragment) restored;
            return;
        }
        mPoiSearchFragment = PoiSearchFragment.newInstance();
        // The extras are passed on whole, so the fragment sees the hint and any city keys the
        // caller added.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mPoiSearchFragment.setArguments(getIntent().getExtras());
        }
        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();
        transaction
                .add(android.R.id.content, mPoiSearchFragment, POI_SEARCH_FRAGMENT_TAG);
        // commitAllowingStateLoss lets the commit go through even after the state is saved. After
        // a recreation the restored fragment is reused instead of adding a new one.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public String getPageName() {
        return "poi_search";
    }

    @Override
    public void onAsrInput(AsrContent input) {
        if (mPoiSearchFragment != null) {
            // The best recognition text replaces the search field, which starts a new search in
            // the current city.
            mPoiSearchFragment.setKeyword(input.getBest());
        }
    }

    @Override
    public void onPoiSelected(KDPoiItem poi) {
        Intent result = new Intent();
        result.putExtra(ARG_POI_ITEM, poi);
        // The address is the city name and the title joined by one space; city "X" and title "Y"
        // give "X Y". Latitude and longitude go into separate extras beside the whole item.
        result.putExtra("address", poi.getCityName() + " " + poi.getTitle());
        result.putExtra("lat", poi.getLatLonPoint().lat);
        result.putExtra("lng", poi.getLatLonPoint().lng);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    @Override
    public void onCitySelected(City city) {
        if (mPoiSearchFragment != null) {
            // The fragment ignores a city with no name or with id -1.
            mPoiSearchFragment.setCity(city);
        }
    }

    @Override
    public void startAsrFragment() {
        BaseFragment asrFragment = PoiAsrFragment.newInstance();
        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();
        // Speech input is added on the back stack over the content area, so pressing back closes
        // it and shows the search screen again.
        transaction.add(android.R.id.content, asrFragment);
        transaction.addToBackStack(asrFragment.fragmentTag);
        transaction.commitAllowingStateLoss();
    }
}
