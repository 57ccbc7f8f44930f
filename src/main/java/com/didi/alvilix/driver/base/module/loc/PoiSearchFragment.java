/*
 * Provides a place-search field whose autocomplete suggestions are scoped to a city, and reports
 * the chosen place to the hosting activity. onCreate reads the city name, hint and coordinates
 * from the arguments, onCreateView wires the views, and onActivityCreated builds the search
 * manager and its listeners before calling setCity. Each edit goes through handleKeywordChanged to
 * searchPOI, and results arrive asynchronously in onPOISearched, which drops any response whose
 * keyword no longer matches the field. When no city name is known, setCity reverse-geocodes the
 * argument coordinates or the current location, and the reverse-geocode listener feeds the
 * resulting city back into setCity. The host must implement PoiSearchCallback, which onAttach
 * enforces.
 */
package com.didi.alvilix.driver.base.module.loc;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.R;
import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.alvilix.driver.base.module.map.DDLocationManager;
import com.didi.alvilix.driver.base.module.map.model.KDLocation;
import com.didi.alvilix.driver.base.module.search.GeocodeSearchBuilder;
import com.didi.alvilix.driver.base.module.search.KDMapSearchManager;
import com.didi.alvilix.driver.base.module.search.POISearchBuilder;
import com.didi.alvilix.driver.base.module.search.geocode.KDGeocodeResult;
import com.didi.alvilix.driver.base.module.search.poisearch.KDPoiItem;
import com.didi.alvilix.driver.base.module.search.poisearch.KDPoiResult;
import com.didi.alvilix.driver.base.module.search.regeocode.KDRegeocodeResult;
import com.mivalio.alvilix.driver.bridge.manager.http.support.model.City;
import com.didi.alvilix.driver.base.support.TextWatcherAdapter;
import com.didi.alvilix.driver.base.ui.BaseFragment;
import com.didi.alvilix.driver.base.ui.widget.OnValidClickListener;
import com.didi.alvilix.driver.base.utils.CommonUtils;

import java.util.ArrayList;

import top.ffish.indexrecyclerview.widget.PushableAutoCompleteTextView;

public class PoiSearchFragment extends BaseFragment {

    private static final String TAG = "PoiSearchFragment";

    private KDMapSearchManager mKDMapSearchManager;
    private PushableAutoCompleteTextView<PoiAdapter> mEditPoiSearch;
    private Button mBtnCityEntry;
    private PoiAdapter mPoiAdapter;
    private PoiSearchCallback mPoiSearchCallback;

    /**
     * City used to scope searches; it stays null when the fragment has no arguments, and setCity
     * replaces it once a city name is known.
     */
    private City mCity;
    private String mEntryHint;
    /**
     * Coordinates from the arguments, where -1 in either field means none was given.
     */
    private KDLocation mCityLocation;


    public static PoiSearchFragment newInstance() {
        return new PoiSearchFragment();
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The field already exists here because onCreateView runs before onActivityCreated.
        if (!TextUtils.isEmpty(mEntryHint)) {
            mEditPoiSearch.setHint(mEntryHint);
        }

        mKDMapSearchManager = new KDMapSearchManager(BaseApplication.getApplication());
        mKDMapSearchManager.setPOISearchListener(new KDMapSearchManager.OnPOISearchListener() {
            @Override
            public void onPOISearched(POISearchBuilder builder, KDPoiResult result, int status) {
                // Drops stale responses: after typing "ab" then "abc", a late reply for "ab" no
                // longer matches the field text and is ignored, as are replies that arrive while
                // the fragment is not running.
                if (isRunning()
                        && builder.getKeyword().equals(mEditPoiSearch.getText().toString())) {
                    if (result != null
                            && result.getPois() != null
                            && !result.getPois().isEmpty()) {
                        mPoiAdapter.setPois(CommonUtils.copyList(result.getPois()));
                        if (!mEditPoiSearch.isFocused()) {
                            mEditPoiSearch.requestFocus();
                        }
                    } else {
                        // A null or empty result clears the suggestions instead of leaving the
                        // previous keyword's list on screen.
                        mPoiAdapter.setPois(new ArrayList<KDPoiItem>(0));
                    }
                }
            }
        });
        mKDMapSearchManager.setOnKDGeocodeSearchListener(new KDMapSearchManager.OnKDGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(GeocodeSearchBuilder builder, KDRegeocodeResult result, int status) {
                if (result != null && result.getRegeocodeAddress() != null) {
                    String cityName = result.getRegeocodeAddress().getCity();
                    DJLog.logData(TAG, "[onRegeocodeSearched] city name = " + cityName);
                    City city = new City();
                    city.cityName = cityName;
                    // An empty name is not passed on, because setCity would otherwise start
                    // another reverse geocode and could keep looping.
                    if (!TextUtils.isEmpty(cityName)) {
                        setCity(city);
                    }
                }
            }
            @Override
            public void onGeocodeSearched(GeocodeSearchBuilder builder, KDGeocodeResult result, int status) {
            }
        });
        // Must follow the manager's creation, since every branch of setCity uses
        // mKDMapSearchManager; with no city name this starts the reverse geocode.
        setCity(mCity);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (!(activity instanceof PoiSearchCallback)) {
            throw new ClassCastException(activity.toString() + " must implement PoiSearchCallback");
        }
        mPoiSearchCallback = (PoiSearchCallback) activity;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mCity, mEntryHint and mCityLocation all stay null, so setCity falls
        // back to the current location.
        if (getArguments() != null) {
            String cityName = getArguments().getString("ARG_CITY_NAME");
            if (TextUtils.isEmpty(cityName)) {
                cityName = DDLocationManager.getInstance().getCurrentCity();
                DJLog.logData(TAG, "Get city name from location manager. City name = " + cityName);
            }
            mCity = new City();
            mCity.cityName = cityName;
            mEntryHint = getArguments().getString("ARG_POI_ENTRY_HINT");
            mCityLocation = new KDLocation();
            // -1 is the default for a missing key and is the value setCity checks to skip these
            // coordinates.
            mCityLocation.lat = getArguments().getDouble("ARG_CITY_LAT", -1);
            mCityLocation.lng = getArguments().getDouble("ARG_CITY_LNG", -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_poi_search, container, false);
        // Both buttons share one listener, which dispatches on the view id.
        view.findViewById(R.id.btn_cancel).setOnClickListener(mOnValidClickListener);
        mEditPoiSearch = (PushableAutoCompleteTextView) view.findViewById(R.id.edit_poi_entry);
        mBtnCityEntry = (Button) view.findViewById(R.id.btn_city_entry);
        mBtnCityEntry.setOnClickListener(mOnValidClickListener);

        mEditPoiSearch.setDropDownBackgroundDrawable(getResources().getDrawable(R.drawable.poi_list_item_bg));
        mEditPoiSearch.setDropDownAnchor(R.id.layout_poi_entry);
        mEditPoiSearch.setDropDownVerticalOffset(1);
        mEditPoiSearch.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including programmatic setText calls, starts a new search.
                handleKeywordChanged(s.toString());
            }
        });
        mEditPoiSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // After a pick the suggestion list may hide, the keyboard closes, and the adapter
                // item at the clicked position is passed to the host.
                mEditPoiSearch.setSuggestAlwaysVisible(false);
                CommonUtils.hideSoftInput(mEditPoiSearch, true, BaseApplication.getApplication());
                if (mPoiSearchCallback != null) {
                    mPoiSearchCallback.onPoiSelected((KDPoiItem) mPoiAdapter.getItem(position));
                }
            }
        });
        mPoiAdapter = new PoiAdapter(BaseApplication.getApplication(), R.layout.item_poi_list);
        mEditPoiSearch.setSuggestAdapter(mPoiAdapter);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        CommonUtils.hideSoftInput(mEditPoiSearch, true, BaseApplication.getApplication());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Waits 300 ms before focusing the field and showing the soft keyboard.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mEditPoiSearch.requestFocus();
                CommonUtils.showSoftInput(mEditPoiSearch);
            }
        }, 300);
    }

    /**
     * Chooses one of three paths: a named city updates the button and re-runs any current keyword;
     * otherwise argument coordinates are reverse-geocoded when neither is -1; otherwise the
     * current location is.
     */
    public void setCity(City city) {
        if (city != null && !TextUtils.isEmpty(city.cityName)) {
            mBtnCityEntry.setText(city.cityName);
            String keyword = mEditPoiSearch.getText().toString();
            if (!TextUtils.isEmpty(keyword)) {
                // Re-searches the text already typed so the suggestions match the newly chosen
                // city.
                mKDMapSearchManager.searchPOI(city.cityName, null, keyword, null);
            }
            // Only this branch updates mCity; the other two are asynchronous and come back through
            // onRegeocodeSearched, which calls setCity again with a named city.
            mCity = city;
        } else if (mCityLocation != null && mCityLocation.lat != -1 && mCityLocation.lng != -1) {
            mKDMapSearchManager.reverseGeoPoint(mCityLocation, 0);
        } else {
            mKDMapSearchManager.reverseGeoPoint(
                    DDLocationManager.getInstance().getCurrentLocation(), 0);
        }
    }

    /**
     * 设置搜索框文案并触发searchPOI
     */
    public void setKeyword(String keyword) {
        // Does nothing before onCreateView has set the field, or when keyword is null.
        if (mEditPoiSearch!=null){
            if (keyword != null) {
                mEditPoiSearch.requestFocus();
                mEditPoiSearch.setText(keyword);
                mEditPoiSearch.setSelection(keyword.length());
                handleKeywordChanged(keyword);
            }
        }

    }


    private void handleKeywordChanged(String keyword) {
        // An empty keyword hides the suggestions instead of searching.
        if (keyword.length() > 0) {
            if (mCity != null && !TextUtils.isEmpty(mCity.cityName)) {

                DJLog.logInput(TAG, "search poi with city name: " + mCity.cityName);
                mKDMapSearchManager.searchPOI(mCity.cityName, null, keyword, null);
            } else {

                DJLog.logInput(TAG, "search poi without city name");
                // With no city name known, the search runs on the keyword alone.
                mKDMapSearchManager.searchPOI(keyword);
            }
        } else {
            mEditPoiSearch.dismissDropDown();
        }
    }

    private OnValidClickListener mOnValidClickListener = new OnValidClickListener() {
        @Override
        public void onValidClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_city_entry) {
                CommonUtils.hideSoftInput(mEditPoiSearch, true, BaseApplication.getApplication());
                mEditPoiSearch.dismissDropDown();
                // The city picker is added on top of the content view as a back-stack entry, so
                // the back button returns to this search screen.
                BaseFragment cityPickerFragment = CityPickerFragment.newInstance();
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.add(android.R.id.content, cityPickerFragment);
                ft.addToBackStack(cityPickerFragment.fragmentTag);
                // commitAllowingStateLoss lets the transaction go through even after the activity
                // state has been saved, and in that case it may be lost if the activity is later
                // restored.
                ft.commitAllowingStateLoss();
            } else if (id == R.id.btn_cancel) {
                finish();
            }
        }
    };

    public interface PoiSearchCallback {
        void onPoiSelected(KDPoiItem poiItem);
        void startAsrFragment();
    }
}
