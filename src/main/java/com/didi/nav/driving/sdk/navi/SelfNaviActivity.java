package com.didi.nav.driving.sdk.navi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.driving.sdk.base.ContextStore;
import com.didi.nav.driving.sdk.base.activitystack.DolphinActivityStack;
import com.didi.nav.sdk.R;
import com.didi.sdk.keyreport.KeyReportDialogCallBack;

import java.lang.ref.WeakReference;

/**
 * The self-navigation page: the map with the navigation's views over it, driven by
 * {@link SelfNaviPresenter} from the page's start to its destroy. It opens from the heat map
 * (HeatNavEntrance), the self-driving page and the multi-route page; its parameters are text
 * extras (a point is "latitude,longitude"). Until the first route comes, a line tells where the
 * route is planned to.
 */
public class SelfNaviActivity extends FragmentActivity implements ISelfNaviContract {

    public static final String EXTRA_START = "start";
    public static final String EXTRA_END = "end";
    public static final String EXTRA_END_NAME = "end_name";
    public static final String EXTRA_END_POI_ID = "end_poi_id";
    public static final String EXTRA_START_NAME = "start_name";
    public static final String EXTRA_DRIVER_ID = "driver_id";
    public static final String EXTRA_DRIVER_PHONE = "driver_phone";
    public static final String EXTRA_DISPATCH_ID = "dispatch_id";
    public static final String EXTRA_DISPATCH_TYPE = "dispatch_type";
    public static final String EXTRA_SOURCE = "source";
    public static final String EXTRA_NAVIGATING = "navigating";

    private static WeakReference<SelfNaviActivity> current;

    private MapView mapView;
    private TextView planningView;
    private SelfNaviView naviView;
    private SelfNaviPresenter presenter;
    private NaviPoi origin;
    private NaviPoi destination;
    private SelfNaviDriverInfo driverInfo;
    private boolean navigating;

    /** Opens the page from start to end for the driver (a heat-map navigation: no route chosen yet). */
    public static void startNavi(FragmentActivity activity, LatLng start, LatLng end,
                                 SelfNaviDriverInfo driverInfo, String cityId) {
        startNavi(activity, start, end, null, null, driverInfo, cityId, false);
    }

    /**
     * Opens the page towards a place (its POI id and name); navigating: the route was chosen
     * before (the multi-route page's selectedRoute), so the page navigates along it. The city
     * (here and in launch) is not needed by the page.
     */
    public static void startNavi(Activity activity, LatLng start, LatLng end, String endPoiId, String endPoiName,
                                 SelfNaviDriverInfo driverInfo, String cityId, boolean navigating) {
        Intent intent = newIntent(activity, start, end, endPoiName, driverInfo, navigating);
        intent.putExtra(EXTRA_END_POI_ID, endPoiId);
        activity.startActivity(intent);
    }

    /** Opens the page towards a place (its POI id and name) from the self-driving page. */
    public static void launch(Activity activity, LatLng start, LatLng end, String endPoiId, String endName,
                              SelfNaviDriverInfo driverInfo, String cityName, boolean navigating) {
        Intent intent = newIntent(activity, start, end, endName, driverInfo, navigating);
        intent.putExtra(EXTRA_END_POI_ID, endPoiId);
        activity.startActivity(intent);
    }

    private static Intent newIntent(Activity activity, LatLng start, LatLng end, String endName,
                                    SelfNaviDriverInfo driverInfo, boolean navigating) {
        Intent intent = new Intent(activity, SelfNaviActivity.class);
        intent.putExtra(EXTRA_START, toText(start));
        intent.putExtra(EXTRA_END, toText(end));
        intent.putExtra(EXTRA_END_NAME, endName);
        intent.putExtra(EXTRA_DRIVER_ID, driverInfo.getDriverId());
        intent.putExtra(EXTRA_DRIVER_PHONE, driverInfo.getDriverPhoneNum());
        intent.putExtra(EXTRA_DISPATCH_ID, driverInfo.getDispatchId());
        intent.putExtra(EXTRA_DISPATCH_TYPE, driverInfo.getDispatchType());
        intent.putExtra(EXTRA_SOURCE, String.valueOf(driverInfo.getSource()));
        intent.putExtra(EXTRA_NAVIGATING, String.valueOf(navigating));
        return intent;
    }

    /** Closes the open page, if any. */
    public static void destroyActivity() {
        SelfNaviActivity activity = current != null ? current.get() : null;
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        current = null;
    }

    static String toText(LatLng point) {
        return point == null ? null : point.latitude + "," + point.longitude;
    }

    /** The point of "latitude,longitude", or null for no or malformed text. */
    static LatLng parsePoint(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String[] parts = text.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            return new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = new WeakReference<>(this);
        ContextStore.setContext(this);
        DolphinActivityStack.getInstance().addActivity(this);
        setContentView(R.layout.self_navi_activity);

        Intent intent = getIntent();
        origin = new NaviPoi();
        origin.point = parsePoint(intent.getStringExtra(EXTRA_START));
        origin.name = intent.getStringExtra(EXTRA_START_NAME);
        destination = new NaviPoi();
        destination.point = parsePoint(intent.getStringExtra(EXTRA_END));
        destination.name = intent.getStringExtra(EXTRA_END_NAME);
        destination.uid = intent.getStringExtra(EXTRA_END_POI_ID);
        driverInfo = new SelfNaviDriverInfo();
        driverInfo.setDriverId(intent.getStringExtra(EXTRA_DRIVER_ID));
        driverInfo.setDriverPhoneNum(intent.getStringExtra(EXTRA_DRIVER_PHONE));
        driverInfo.setDispatchId(intent.getStringExtra(EXTRA_DISPATCH_ID));
        driverInfo.setDispatchType(intent.getStringExtra(EXTRA_DISPATCH_TYPE));
        try {
            driverInfo.setSource(Integer.parseInt(intent.getStringExtra(EXTRA_SOURCE)));
        } catch (NumberFormatException e) {
            driverInfo.setSource(0);
        }
        navigating = Boolean.parseBoolean(intent.getStringExtra(EXTRA_NAVIGATING));

        mapView = findViewById(R.id.self_navi_map);
        planningView = findViewById(R.id.self_navi_planning);
        String target = !TextUtils.isEmpty(destination.name) ? destination.name
                : destination.point != null ? toText(destination.point) : "";
        planningView.setText(getString(R.string.self_navi_planning, target));

        naviView = new SelfNaviView(this, mapView, (ViewGroup) findViewById(R.id.self_navi_container));
        presenter = new SelfNaviPresenter(naviView);
        presenter.performStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        setCardVisible(true);
    }

    @Override
    protected void onPause() {
        setCardVisible(false);
        mapView.onPause();
        super.onPause();
    }

    /**
     * The page shows or hides: the map counts as visible or not, and the presenter's card opens or
     * closes the navigation's voice once the map is ready (the map callback leaves it muted).
     */
    private void setCardVisible(boolean visible) {
        naviView.setCardVisible(visible);
        mapView.getMapAsync(map -> presenter.setCardVisible(visible));
    }

    @Override
    protected void onDestroy() {
        presenter.performStop();
        mapView.onDestroy();
        DolphinActivityStack.getInstance().removeActivity(this);
        if (current != null && current.get() == this) {
            current = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return presenter.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public NaviPoi getOriginPoi() {
        return origin;
    }

    @Override
    public NaviPoi getDestinationPoi() {
        return destination;
    }

    @Override
    public SelfNaviDriverInfo getDriverInfo() {
        return driverInfo;
    }

    @Override
    public boolean isNavigating() {
        return navigating;
    }

    @Override
    public void setNavigating(boolean navigating) {
        this.navigating = navigating;
    }

    @Override
    public void finishNavi() {
        planningView.setVisibility(View.GONE);
    }

    /** The map counts as hidden while the report dialog covers it (no verification question then). */
    @Override
    public KeyReportDialogCallBack getReportCallback() {
        return new KeyReportDialogCallBack() {
            @Override
            public void onDialogShow() {
                setCardVisible(false);
            }

            @Override
            public void onDialogDismiss() {
                setCardVisible(true);
            }
        };
    }
}
