/*
 * Hosts the city picker. onCreate reads a CityParam and an optional theme from the launching
 * intent, then builds the header and a CityFragment and wires them together: typed text filters
 * the fragment, and a picked city comes back through showCity. showCity always returns the city as
 * the activity result and also sends it as a local broadcast when the param asks for one. The
 * cancel and back buttons instead broadcast an empty RpcCity on the inner action and return
 * RESULT_CANCELED. Without a param the activity closes right after setting its layout.
 */
package com.sdk.address.city.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sdk.address.R;
import com.sdk.address.address.AddressTrack;
import com.sdk.address.address.DidiAddressTheme;
import com.sdk.address.city.CityParam;
import com.sdk.address.city.CityResult;
import com.sdk.address.city.track.CityTrack;
import com.sdk.address.city.widget.CityHeaderView;
import com.sdk.address.fastframe.BaseActivity;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.poibase.model.city.RpcCity;

public class CityActivity extends BaseActivity implements ICityFragment {

    /**
     * The header with the search box; its query text is read when a city is picked, so the list
     * event can tell whether a search was active.
     */
    public CityHeaderView headerView;

    public ViewGroup contentLayout = null;

    /**
     * Null until onCreate builds it; the text watcher checks for null and for attachment before
     * filtering.
     */
    public CityFragment cityFragment = null;

    public DidiAddressTheme theme = null;

    /**
     * Read from the intent extra ExtraCityParam; most steps below dereference it, so onCreate
     * finishes early when it is missing.
     */
    public CityParam param = null;

    /**
     * Left empty; the layout is set directly in onCreate.
     */
    @Override
    public void loadContentView(Bundle bundle) {

    }

    @Override
    public void showCity(RpcCity city) {
        Intent i = new Intent();
        CityResult result = new CityResult();
        result.city = city;
        i.putExtra("ExtraCityResult", result);
        setResult(Activity.RESULT_OK, i);
        Intent intentBroadCast = new Intent();
        String action = "sdk_address_city_selected_action";
        // With request code 1112, a current city that is missing or has an id below 1 switches the
        // broadcast to the inner action; otherwise the plain selected action stays.
        if (param.requestCode == 1112) {
            RpcCity mFirstCity = param.currentCity;
            if (mFirstCity != null && mFirstCity.cityId >= 1) {
            } else {
                action = "sdk_address_city_selected_action_for_inner";
            }
        }
        intentBroadCast.setAction(action);
        intentBroadCast.putExtra("city", city);
        // The result intent is always set, but the broadcast goes out only when the param asks for
        // it.
        if (param != null && param.isNeedSendBroadCast) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(intentBroadCast);
        }
        finish();
    }

    /**
     * Every finish through this override slides out to the right; paths that call super.finish
     * skip this animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.poi_one_address_right_out);

    }

    /**
     * Returns a cancelled result without the broadcast that the header buttons send.
     */
    @Override
    public void onBackPressed() {
        this.setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            param = (CityParam) intent.getSerializableExtra("ExtraCityParam");
            // A fontScale of 0 means no override. Any other value replaces the resource
            // configuration with defaults plus that scale before the layout is inflated, so text
            // on this screen uses it.
            if (null != param && 0.0f != param.fontScale) {
                Resources res = this.getResources();
                Configuration config = new Configuration();
                config.setToDefaults();
                config.fontScale = param.fontScale;
                res.updateConfiguration(config, res.getDisplayMetrics());
            }
            theme = (DidiAddressTheme) intent.getSerializableExtra("extraTheme");
        }
        setContentView(R.layout.poi_one_address_activity_city); //设置Activity主页面
        setToolbarVisibility(View.GONE);// 隐藏ActionBar
        // Closes through the base finish, without the slide-out animation, since everything below
        // needs param.
        if (null == param) {
            super.finish();
            return;
        }
        headerView = findViewById(R.id.header_view_title);
        // Cancel fades out: it calls the base finish directly and then applies the alpha
        // animation, instead of the right slide from this class's finish.
        headerView.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The broadcast is sent unconditionally here and carries an empty RpcCity, unlike
                // showCity, which checks isNeedSendBroadCast.
                Intent intentBroadCast = new Intent();
                String action = "sdk_address_city_selected_action_for_inner";
                intentBroadCast.setAction(action);
                RpcCity city = new RpcCity();
                intentBroadCast.putExtra("city", city);
                LocalBroadcastManager.getInstance(CityActivity.this).sendBroadcast(intentBroadCast);

                CityActivity.this.setResult(Activity.RESULT_CANCELED);
                CityActivity.super.finish();
                overridePendingTransition(0, R.anim.poi_one_address_alpha_out);
            }
        });
        // Sends the same broadcast and cancelled result as cancel, but closes through finish, so
        // it slides out to the right.
        headerView.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentBroadCast = new Intent();
                String action = "sdk_address_city_selected_action_for_inner";
                intentBroadCast.setAction(action);
                RpcCity city = new RpcCity();
                intentBroadCast.putExtra("city", city);
                LocalBroadcastManager.getInstance(CityActivity.this).sendBroadcast(intentBroadCast);

                CityActivity.this.setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        headerView.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is tracked, even before the fragment is attached; filtering runs only
                // once the fragment is added, with mode 1 and the full current text.
                String queryMessage = s.toString();
                CityTrack.trackCityQuery(queryMessage);

                if ((cityFragment == null) || (!cityFragment.isAdded())) {
                    return;
                }
                cityFragment.filterView(1, queryMessage);
            }
        });
        contentLayout = (ViewGroup) findViewById(R.id.layout_content);
        // A theme colors the content layout; without one, a fixed gray is applied to the outer
        // container instead.
        if (null != theme) {
            contentLayout.setBackgroundColor(theme.defaultBackgroundColor);
        } else {
            ViewGroup layoutContainer = (ViewGroup) findViewById(R.id.city_layout_container);
            int color = Color.parseColor("#F5F5F5");
            layoutContainer.setBackgroundColor(color);
        }
        cityFragment = new CityFragment();
        cityFragment.setNeedEnableClickCityTopTab(param.isNeedEnableClickCityTopTab);
        cityFragment.setNeedDisplayCityTopTab(param.isDisplayTopCityTab);
        cityFragment.setShowCityIndexControlView(param.isShowCityIndexControlView);
        if (null != param) {
            cityFragment.setProductId(param.productId);
            cityFragment.setGatherHotCity(param.isGatherCity);
            cityFragment.setCity(param.currentCity);
            cityFragment.setFirstClassCity(param.isShowAllCity);

            // setCities is called only when the param carries a non-empty list.
            if (!CollectionUtil.isEmpty(param.getCities())) {
                cityFragment.setCities(param.getCities());
            }

        } else {
            cityFragment.setProductId(-1);
            cityFragment.setGatherHotCity(false);
            cityFragment.setCity(null);
            cityFragment.setCities(null);

        }


        // Tracking reads the header query before showCity finishes the activity.
        cityFragment.setCitySelectedListener(new CityFragment.OnCitySelectedListener() {
            @Override
            public void onCitySelected(RpcCity city) {
                CityTrack.trackCityList(city, headerView.getQueryMessage());
                showCity(city);
            }
        });
        FragmentManager fm = getSupportFragmentManager();
        // commitAllowingStateLoss lets the transaction go through even if state was already saved;
        // a destroyed manager skips it.
        if (!fm.isDestroyed() && null != cityFragment) {
            fm.beginTransaction().replace(R.id.layout_city_list, cityFragment).commitAllowingStateLoss();
        }

        AddressTrack.trackCitySwitchFirstPage();
    }
}
