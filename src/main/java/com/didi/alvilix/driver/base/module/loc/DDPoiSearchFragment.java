/*
 * Runs a keyword search for places as the user types and shows the results in a drop-down under
 * the entry field. onCreate builds the search city from the arguments and the location manager.
 * onActivityCreated then creates the search manager and its result listener and applies that city
 * through setCity, which needs the views from onCreateView and the manager, so it must not run
 * earlier. A picked suggestion goes to the host activity through PoiSearchCallback. The city
 * button opens a city picker on top, and the host can push a new city or keyword back in through
 * setCity and setKeyword.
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
import com.didi.alvilix.driver.base.module.search.poisearch.KDPoiItem;
import com.didi.alvilix.driver.base.module.search.util.DDMapSearchManager;
import com.mivalio.alvilix.driver.bridge.manager.http.support.model.City;
import com.didi.alvilix.driver.base.support.TextWatcherAdapter;
import com.didi.alvilix.driver.base.ui.BaseFragment;
import com.didi.alvilix.driver.base.ui.widget.OnValidClickListener;
import com.didi.alvilix.driver.base.utils.CommonUtils;
import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;

import top.ffish.indexrecyclerview.widget.PushableAutoCompleteTextView;

public class DDPoiSearchFragment extends BaseFragment {

    private static final String TAG = "DDPoiSearchFragment";
    private PushableAutoCompleteTextView<PoiAdapter> mEditPoiSearch;
    private Button mBtnCityEntry;
    private DDMapSearchManager mDDMapSearchManager;
    private PoiSearchCallback mPoiSearchCallback;
    private PoiAdapter mPoiAdapter;
    private KDLocation mCityLocation;

    private City mCity;
    private String mEntryHint;

    /**
     * A search runs only for non-empty text and a city whose id is not -1; for example "ab" with
     * city id 1 calls searchPOI(1, "ab"), and the results come back later through the listener set
     * in onActivityCreated. With no usable city only a log line is written, and clearing the text
     * hides the drop-down.
     */
    private void handleKeywordChanged(String s) {
        if (s.length() > 0) {
            if (mCity != null && mCity.cityId != -1) {
                DJLog.logInput(TAG, "search poi with city id: " + mCity.cityId);
                mDDMapSearchManager.searchPOI(mCity.cityId, s);
            } else {
                DJLog.logInput(TAG, "search poi without city id");
            }
        } else {
            mEditPoiSearch.dismissDropDown();
        }
    }

    /**
     * Handles both the cancel button and the city button. Before the city picker opens, the
     * keyboard and the drop-down are hidden so neither stays over it.
     */
    private OnValidClickListener mOnValidClickListener = new OnValidClickListener() {
        @Override
        public void onValidClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_city_entry) {
                CommonUtils.hideSoftKeyboard(mEditPoiSearch, true,
                        BaseApplication.getApplication());
                mEditPoiSearch.dismissDropDown();
                BaseFragment cityFragment = DDCityPickerFragment
                        .newInstance();
                FragmentTransaction transaction = getFragmentManager()
                        .beginTransaction();
                // The picker is added over the whole content area and put on the back stack, so
                // pressing back returns to this search screen.
                transaction.add(android.R.id.content, cityFragment);
                transaction.addToBackStack(cityFragment.fragmentTag);
                transaction.commitAllowingStateLoss();
            } else if (id == R.id.btn_cancel) {
                finish();
            }
        }
    };

    public static DDPoiSearchFragment newInstance() {
        return new DDPoiSearchFragment();
    }

    public DDPoiSearchFragment() {
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout's own hint is kept unless a non-empty hint was passed in the arguments.
        if (!TextUtils.isEmpty(mEntryHint)) {
            mEditPoiSearch.setHint(mEntryHint);
        }
        mDDMapSearchManager = new DDMapSearchManager(
                BaseApplication.getApplication());
        mDDMapSearchManager.setPOISearchListener(new DDMapSearchManager.OnPOISearchListener() {

            @Override
            public void onPOISearched(String query, ArrayList<RpcPoi> pois) {
                // Results for a query that no longer matches the field are dropped. If the user
                // types "ab" and then "abc", a late response for "ab" is ignored.
                if (isRunning()
                        && query.equals(mEditPoiSearch.getText().toString())) {
                    if (pois != null && pois.size() != 0) {
                        mPoiAdapter.setPois(mDDMapSearchManager
                                .convertPoiItems(pois));
                        if (!mEditPoiSearch.isFocused()) {
                            mEditPoiSearch.requestFocus();
                        }
                    } else {
                        // A null or empty result clears the suggestions, so results from an
                        // earlier keyword do not stay on screen.
                        mPoiAdapter.setPois(new ArrayList<KDPoiItem>(0));
                    }
                }
            }
        });
        // Applies the city built in onCreate now that the button and search manager exist. This
        // sets the button label and searches any text already typed. A null city, an empty name or
        // id -1 leaves everything unchanged.
        setCity(mCity);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement PoiSearchCallback, or attaching fails at once with
        // ClassCastException.
        if (activity instanceof PoiSearchCallback) {
            mPoiSearchCallback = (PoiSearchCallback) activity;
        } else {
            throw new ClassCastException(activity.toString()
                    + " must implement PoiSearchCallback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mCity stays null, so no search runs until setCity receives a valid
        // city. The city id always comes from the location manager, even when the name came from
        // the arguments.
        if (getArguments() != null) {
            String cityName = getArguments().getString(
                    LocModificationActivity.ARG_CITY_NAME);
            if (TextUtils.isEmpty(cityName)) {
                cityName = DDLocationManager.getInstance().getCurrentCity();
                DJLog.logData(TAG,
                        "Get city name from location manager. City name = "
                                + cityName);
            }
            mCity = new City();
            mCity.cityName = cityName;
            mCity.cityId = DDLocationManager.getInstance().getCurrentCityId();

            mEntryHint = getArguments().getString(
                    LocModificationActivity.ARG_POI_ENTRY_HINT);
            mCityLocation = new KDLocation();
            // Missing latitude or longitude arguments default to -1.
            mCityLocation.lat = getArguments().getDouble(
                    LocModificationActivity.ARG_CITY_LAT, -1);
            mCityLocation.lng = getArguments().getDouble(
                    LocModificationActivity.ARG_CITY_LNG, -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater
                .inflate(R.layout.fragment_poi_search, container, false);
        View btnCancel = root.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(mOnValidClickListener);
        mEditPoiSearch = (PushableAutoCompleteTextView<PoiAdapter>) root
                .findViewById(R.id.edit_poi_entry);
        mBtnCityEntry = (Button) root.findViewById(R.id.btn_city_entry);
        mBtnCityEntry.setOnClickListener(mOnValidClickListener);
        mEditPoiSearch
                .setDropDownBackgroundDrawable(getResources().getDrawable(
                        R.drawable.poi_list_item_bg));
        // The drop-down hangs under the whole entry layout, offset by 1 pixel, rather than under
        // the text field alone.
        mEditPoiSearch.setDropDownAnchor(R.id.layout_poi_entry);
        mEditPoiSearch.setDropDownVerticalOffset(1);
        mEditPoiSearch.addTextChangedListener(new TextWatcherAdapter() {

            @Override
            public void afterTextChanged(Editable s) {
                handleKeywordChanged(s.toString());
            }

        });
        mEditPoiSearch
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        mEditPoiSearch.setSuggestAlwaysVisible(false);
                        CommonUtils.hideSoftKeyboard(mEditPoiSearch, true,
                                BaseApplication.getApplication());
                        // getItem returns null for a position past the end of the list, so the
                        // callback may receive null.
                        if (mPoiSearchCallback != null) {
                            mPoiSearchCallback
                                    .onPoiSelected((KDPoiItem) mPoiAdapter
                                            .getItem(position));
                        }
                    }
                });
        mPoiAdapter = new PoiAdapter(BaseApplication.getApplication(),
                R.layout.item_poi_list);
        mEditPoiSearch.setSuggestAdapter(mPoiAdapter);
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the fragment pauses, for example when the city picker or
        // another screen covers it.
        CommonUtils.hideSoftKeyboard(mEditPoiSearch, true, BaseApplication.getApplication());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Focus and keyboard are requested 300 ms after the view is created, through a Handler on
        // the calling thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mEditPoiSearch.requestFocus();
                CommonUtils.showSoftKeyboard(mEditPoiSearch);
            }
        }, 300);
    }

    /**
     * Ignores a city with an empty name or id -1 and keeps the previous city. For a valid city it
     * relabels the button and searches the current text again in that city. It uses the views and
     * the search manager, so it only works after onActivityCreated.
     */
    public void setCity(City city) {
        if (city != null && !TextUtils.isEmpty(city.cityName)
                && city.cityId != -1) {
            mBtnCityEntry.setText(city.cityName);
            String keyword = mEditPoiSearch.getText().toString();
            if (!TextUtils.isEmpty(keyword)) {
                mDDMapSearchManager.searchPOI(city.cityId, keyword);
            }
            mCity = city;
        }
    }

    /**
     * Does nothing before the view exists or for null. The cursor is placed after the last
     * character, so further typing appends to the word.
     */
    public void setKeyword(String word) {
        if (mEditPoiSearch != null && word != null) {
            mEditPoiSearch.requestFocus();
            mEditPoiSearch.setText(word);
            mEditPoiSearch.setSelection(word.length());
            handleKeywordChanged(word);
        }
    }

    /**
     * Implemented by the host activity, which receives the suggestion the user tapped.
     */
    public interface PoiSearchCallback {
        void onPoiSelected(KDPoiItem poi);
    }

}
