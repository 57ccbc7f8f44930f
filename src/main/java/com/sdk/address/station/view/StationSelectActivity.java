/*
 * Shows a sliding panel where the user picks an airport for a city, acting as the view for
 * StationSelectPresenter. onCreate reads the PoiSelectParam extra, picks the starting city from
 * the end, start or current address, creates the presenter and calls reloadAirports.
 * reloadAirports builds an AirportParam and hands it to the presenter, which then calls
 * showLoading and one of showAirports, showEmptyView or showErrorView. Picker positions are turned
 * back into Airport objects through the presenter, so the picker data and the presenter's list
 * must stay in the same order. Confirming returns the chosen airport both as an activity result
 * and as a local broadcast; changing city goes through CityActivity and comes back in
 * onActivityResult.
 */
package com.sdk.address.station.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.immersive.TransparentStatusBarManager;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.sdk.view.wheel.Wheel;
import com.sdk.address.R;
import com.sdk.address.address.DidiAddressTheme;
import com.sdk.address.city.CityParam;
import com.sdk.address.city.CityResult;
import com.sdk.address.city.view.CityActivity;
import com.sdk.address.station.StationResult;
import com.sdk.address.station.presenter.IStationSelectPresenter;
import com.sdk.address.station.presenter.StationSelectPresenter;
import com.sdk.address.util.AirPortTrack;
import com.sdk.address.widget.DotLoadingView;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.station.Airport;
import com.sdk.poibase.model.station.AirportParam;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class StationSelectActivity extends FragmentActivity implements IStationSelectView {
    /**
     * City whose airports are listed. It is set from resolveBaseInfo in onCreate and replaced when
     * CityActivity returns a city; its cityId becomes the request area.
     */
    public RpcCity city = null;

    /**
     * Stays null until onCreate creates it, which is why reloadAirports and the click handlers
     * check it first.
     */
    public IStationSelectPresenter presenter;

    public TextView cityTextView;
    /**
     * Holds display names only; its selected index is turned back into an Airport through
     * presenter.getAirport.
     */
    public Wheel stationPicker;
    /**
     * Disabled at creation and by showLoading; only showAirports enables it.
     */
    public Button confirmButton;
    public View rootContainer;

    /**
     * Enables confirm, fills the picker with the names and hides the loading, empty and reload
     * views. The raw List casts let this generic method pass the presenter's name strings to the
     * Wheel and to selectInitialIndex.
     */
    @Override
    public <T> void showAirports(List<T> airports) {
        confirmButton.setEnabled(true);
        stationPicker.setVisibility(View.VISIBLE);
        stationPicker.setData((List) airports);
        // Runs after setData so the picker already holds the items the chosen index refers to.
        selectInitialIndex((List) airports);
        DotLoadingView loadingView = findViewById(R.id.station_loading);
        loadingView.setVisibility(View.GONE);
        loadingView.stopAnimation();
        findViewById(R.id.station_empty).setVisibility(View.GONE);
        findViewById(R.id.reload).setVisibility(View.GONE);
    }

    /**
     * Each state method sets all of the loading, picker, empty and reload views, so exactly one
     * state shows whatever came before. Loading also disables confirm, so no selection is
     * confirmed while the list is being replaced.
     */
    @Override
    public void showLoading() {
        confirmButton.setEnabled(false);
        DotLoadingView loadingView = findViewById(R.id.station_loading);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startAnimation();
        findViewById(R.id.reload).setVisibility(View.GONE);
        findViewById(R.id.station_empty).setVisibility(View.GONE);
        findViewById(R.id.station_picker).setVisibility(View.GONE);
    }

    @Override
    public void showEmptyView() {
        findViewById(R.id.station_empty).setVisibility(View.VISIBLE);
        DotLoadingView loadingView = findViewById(R.id.station_loading);
        loadingView.setVisibility(View.GONE);
        loadingView.stopAnimation();
        findViewById(R.id.station_picker).setVisibility(View.GONE);
        findViewById(R.id.reload).setVisibility(View.GONE);
    }

    /**
     * The reload view shown here is wired in onCreate to call reloadAirports again.
     */
    @Override
    public void showErrorView() {
        findViewById(R.id.reload).setVisibility(View.VISIBLE);
        DotLoadingView loadingView = findViewById(R.id.station_loading);
        loadingView.setVisibility(View.GONE);
        loadingView.stopAnimation();
        findViewById(R.id.station_empty).setVisibility(View.GONE);
        findViewById(R.id.station_picker).setVisibility(View.GONE);
    }

    /**
     * Builds a fresh request from the current city and the caller's PoiSelectParam. The area is
     * the city id as text and lang comes from the shared locale holder. productid is turned into a
     * string, while acckey, callerId and the user-info callback pass through unchanged. Called at
     * startup, from the reload view and after a city change.
     */
    @Override
    public void reloadAirports() {
        if (presenter != null) {
            AirportParam param = new AirportParam();
            param.area = String.valueOf(city.cityId);
            param.lang = LocaleCodeHolder.getInstance().getCurrentLang();
            param.productid = String.valueOf(paramValue.productid);
            param.acckey = paramValue.accKey;
            param.callerId = paramValue.callerId;
            param.getUserInfoCallback = paramValue.getUserInfoCallback;
            presenter.loadAirports(param);
        }
    }

    /**
     * Replaces the window background, then slides the content container into place over 300 ms.
     */
    public final void slideIn() {
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#3025262D")));
        Animation alphaAnimation = new AlphaAnimation(0f, 1.0f);
        alphaAnimation.setDuration(3000);
        Animation scaleAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, 0.5f, 0.5f);
        scaleAnimation.setDuration(3000);
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(alphaAnimation);
        set.addAnimation(scaleAnimation);

        // A from-Y of 1.0 relative to the parent starts the container one full parent height
        // lower, below the screen, and moves it to 0, its laid-out position.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f
        );
        translateAnimation.setDuration(300);
        findViewById(R.id.cl_station_root_container).startAnimation(translateAnimation);
    }

    /**
     * Reverse of slideIn: clears the window background to transparent and slides the container
     * down by one parent height over 300 ms. It hides the container and finishes only when the
     * animation ends, so the activity stays until the slide is done.
     */
    public final void slideOut() {
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        Animation outanimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f
        );
        outanimation.setDuration(300);
        final View container = findViewById(R.id.cl_station_root_container);
        container.startAnimation(outanimation);
        outanimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                container.setVisibility(View.GONE);
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * City of the caller's current address, kept apart from city; it is passed to CityActivity as
     * that picker's current city.
     */
    public RpcCity currentCity = null;
    /**
     * Optional theme from the launching Intent, forwarded to CityActivity when present.
     */
    public DidiAddressTheme theme = null;
    /**
     * Caller's selection parameters from the ExtraAddressParam extra; onCreate finishes at once
     * when they are missing.
     */
    public PoiSelectParam paramValue = null;
    /**
     * Cleared by the first selectInitialIndex call, so only the first list shown gets a
     * preselected airport; lists loaded after a city change are not preselected.
     */
    public boolean needsInitialSelection = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // On Android 8.0 a translucent or floating activity that asks for a fixed orientation
        // throws during onCreate. On that version only, the orientation is reset to unspecified
        // before super.onCreate runs.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentOrFloating()) {
                fixOrientation();
            }
        }
        Intent intent = getIntent();
        if (intent != null) {
            paramValue = (PoiSelectParam) intent.getSerializableExtra("ExtraAddressParam");
            if (paramValue != null) {
                // A fontScale of 0 means none was given. Otherwise a default Configuration
                // carrying only that font scale is applied before the layout is inflated, so text
                // is sized with the caller's scale.
                if (paramValue.fontScale != 0f) {
                    Resources res = super.getResources();
                    Configuration config = new Configuration();
                    config.setToDefaults();
                    config.fontScale = paramValue.fontScale;
                    res.updateConfiguration(config, res.getDisplayMetrics());
                }
            }
            theme = (DidiAddressTheme) intent.getSerializableExtra("extraTheme");
        }
        if (paramValue == null) {
            finish();
            return;
        }

        // The status-bar hook, when one is registered, runs before super.onCreate and
        // setContentView.
        TransparentStatusBarManager.OnStatusBarTransparentListener statusBarTransparent = TransparentStatusBarManager.getInstance().getOnStatusBarTransparentListener();
        if (statusBarTransparent != null) {
            statusBarTransparent.OnStartusBarTransparent(this);
        }
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.poi_one_address_activity_station);
        // currentCity always comes from the current address, while city follows resolveBaseInfo
        // and may come from the trip's end or start point.
        currentCity = paramValue.currentAddress.getCity();
        RpcPoiBaseInfo base_info = resolveBaseInfo();
        if (base_info != null) {
            city = base_info.getCity();
        }
        // Created before the views are bound; isGlobalRequest is passed through to the model's API
        // factory.
        presenter = new StationSelectPresenter(paramValue.isGlobalRequest, this, this);
        rootContainer = findViewById(R.id.cl_station_root_container);
        cityTextView = findViewById(R.id.station_city);
        cityTextView.setText(city.name);
        findViewById(R.id.tv_change_station).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the city picker request: same product, no top-city tab, the
                // current-address city as current, and no broadcast from the picker. A non-empty
                // city list from the caller replaces the picker's own.
                CityParam param = new CityParam();
                param.productId = paramValue.productid;
                param.isDisplayTopCityTab = false;
                param.currentCity = currentCity;
                param.isNeedSendBroadCast = false;
                //定制城市
                ArrayList<RpcCity> cities = paramValue.getCities();
                if (!CollectionUtil.isEmpty(cities)) {
                    param.setCities(cities);
                }
                Intent intent = new Intent(StationSelectActivity.this, CityActivity.class);
                intent.putExtra("ExtraCityParam", param);
                if (theme != null) {
                    intent.putExtra("extraTheme", theme);
                }
                // The picked city comes back through onActivityResult; the right-in transition
                // plays over this screen.
                startActivityForResult(intent, 1113);
                overridePendingTransition(R.anim.poi_one_address_right_in, 0);
            }
        });
        stationPicker = (Wheel) findViewById(R.id.station_picker);
        confirmButton = (Button) findViewById(R.id.confirm_station);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    // The picker index is mapped back through the presenter; an index outside the
                    // stored list gives null, and then no result is set.
                    Airport airport = presenter.getAirport(stationPicker.getSelectedIndex());
                    if (airport != null) {
                        AirPortTrack.trackTerminalSure(airport.terminal);
                        StationResult res = new StationResult();
                        res.airport = airport;
                        Intent data = new Intent();
                        // The result Intent carries the StationResult wrapper under this key.
                        data.putExtra(StationResult.EXTRA_STATION_RESULT, res);
                        setResult(RESULT_OK, data);

                        // The local broadcast reuses the same key string but carries the Airport
                        // itself, not the wrapper, so receivers must read an Airport.
                        Intent intent = new Intent();
                        intent.setAction("sdk_address_station_selected_action");
                        intent.putExtra("code", RESULT_OK);
                        intent.putExtra("ExtraStationResult", airport);
                        LocalBroadcastManager.getInstance(StationSelectActivity.this).sendBroadcast(intent);
                    }
                }
                // Runs even when no airport resolves, closing the screen without setting a result.
                finish();
            }
        });
        confirmButton.setEnabled(false);
        // Starts the first load; the reload view and onActivityResult call the same method later.
        reloadAirports();
        // Cancel reports the close as a cancel with the selected terminal, then slides out.
        // Tapping the outer container reports it as not a cancel and closes at once, without the
        // slide.
        findViewById(R.id.station_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackSelectedAirport(true);
                slideOut();
            }
        });
        findViewById(R.id.reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadAirports();
            }
        });
        rootContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackSelectedAirport(false);
                rootContainer.setVisibility(View.GONE);
                finish();
            }
        });
    }

    /**
     * Picks the address whose city seeds the screen: the end POI when addressType is 2 and the end
     * POI is valid, else a valid start POI, else the current address. For example, addressType 2
     * with an invalid end but a valid start gives the start POI's info.
     */
    public final RpcPoiBaseInfo resolveBaseInfo() {
        RpcPoiBaseInfo base_info;
        if (paramValue.addressType == 2
                && paramValue.isEndPoiValid()) {
            base_info = paramValue.endPoiAddressPair.rpcPoi.base_info;
        } else {
            if (paramValue.isStartPoiValid()) {
                base_info = paramValue.startPoiAddressPair.rpcPoi.base_info;
            } else {
                base_info = paramValue.currentAddress;
            }
        }
        return base_info;
    }

    /**
     * slideIn runs on every onStart, so the slide-in plays again whenever this screen restarts
     * after being stopped.
     */
    @Override
    public void onStart() {
        super.onStart();
        slideIn();
    }

    /**
     * Back uses the animated close but reports no tracking event, unlike the cancel button.
     */
    @Override
    public void onBackPressed() {
        slideOut();
    }

    /**
     * Ignores missing data and non-OK results. Any OK result carrying a CityResult switches the
     * city, updates the label and reloads the airport list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null == data || RESULT_OK != resultCode) {
            return;
        }
        CityResult cityResults = (CityResult) data.getSerializableExtra("ExtraCityResult");
        if (cityResults != null) {
            PoiBaseLog.logMapInfo(StationSelectActivity.class.getSimpleName(), cityResults.toString());
            city = cityResults.city;
            cityTextView.setText(city.name);
            reloadAirports();
        }
    }

    /**
     * Reports the close with the selected airport's terminal; nothing is reported when the picker
     * index maps to no stored airport.
     */
    public final void trackSelectedAirport(boolean trackCancel) {
        if (presenter != null) {
            Airport airport = presenter.getAirport(stationPicker.getSelectedIndex());
            if (airport != null) {
                AirPortTrack.trackTerminalClose(trackCancel, airport.terminal);
            }
        }
    }

    /**
     * Preselects the airport whose poiid matches the start POI's poi_id, on the first shown list
     * only. The presenter's list and the names list share their order, so the found index is valid
     * for the picker. For example, with names [A, B] where the second airport's poiid equals the
     * start poi_id ignoring case, index 1 is selected. The bounds check keeps the index inside the
     * names list.
     */
    public final void selectInitialIndex(List<String> airports) {
        if (airports == null) {
            return;
        }
        if (needsInitialSelection) {
            needsInitialSelection = false;
            if (paramValue != null && paramValue.isStartPoiValid()) {
                int index = presenter.indexOfAirport(paramValue.startPoiAddressPair.rpcPoi.base_info.poi_id);
                if (index >= 0 && index < airports.size()) {
                    stationPicker.setSelectedIndex(index);
                }
            }
        }
    }

    /**
     * Every finish path turns off the system exit transition; slideOut plays its own animation
     * before calling this.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Uses reflection on Activity's private mActivityInfo to set screenOrientation to -1, the
     * unspecified orientation. Returns false and prints the stack trace if the field cannot be
     * read.
     */
    public final boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = -1;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the platform's internal Window styleable attributes for this activity's theme and
     * passes them to the hidden static ActivityInfo.isTranslucentOrFloating. Any reflection
     * failure gives false, and the TypedArray is recycled in finally either way.
     */
    public final boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        TypedArray ta = null;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
        return isTranslucentOrFloating;
    }
}
