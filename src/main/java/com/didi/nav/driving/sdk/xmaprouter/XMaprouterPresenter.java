/*
 * Forwards heat-map, fence, traffic and park-map commands to an attached map view, opens an
 * address search page, and turns that page's result into a map point. Nearly every forwarding
 * method checks the view first, so with no view it does nothing or returns false. openPoiPicker
 * and onActivityResult form a pair: the first starts the search page, and the second reads its
 * returned AddressResult. The second then shows the point on the view and reports it to the
 * listener stored by setPoiSelectListener. getPolygonsAt is a standalone helper that filters
 * polygons by whether they contain a point.
 */
package com.didi.nav.driving.sdk.xmaprouter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.common.map.util.CollectionUtil;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Polygon;
import com.didi.map.outer.model.PolygonOptions;
import com.didi.nav.driving.sdk.params.DriverRequestSugAddressHelper;
import com.didi.nav.driving.sdk.util.ApolloControl;
import com.didi.nav.driving.sdk.util.DriverSelfDrivingPref;
import com.didi.nav.driving.sdk.xmaprouter.data.HeatMapMarkerAndFenceParam;
import com.didi.nav.driving.sdk.xmaprouter.utils.XUtils;
import com.didi.nav.driving.sdkdriver.R;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.sdk.address.address.AddressResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class XMaprouterPresenter implements IXMapRouterContract.IPresenter {
    public static final String TAG = "XMaprouterP";
    /**
     * May be null; each forwarding method checks it, so calls made without a view are silently
     * dropped.
     */
    public IXMapRouterContract.IViewInternal view;

    /**
     * Created on the first openPoiPicker call and reused by later calls.
     */
    public DriverRequestSugAddressHelper sugAddressHelper;
    /**
     * Read by onActivityResult to report the picked point, or null when nothing was picked.
     */
    public IXDriverContract.OnPoiSelectListener poiSelectListener;
    public IXDriverContract.DmasterListener dmasterListener;

    public XMaprouterPresenter(IXMapRouterContract.IViewInternal view) {
        this.view = view;
    }

    /**
     * Factory that hands callers the presenter only through its contract interface.
     */
    public static IXMapRouterContract.IPresenter create(IXMapRouterContract.IViewInternal view) {
        return new XMaprouterPresenter(view);
    }

    @Override
    public void showHeatMarkers(List<HeatMapMarkerAndFenceParam> heatMarkers) {
        if (null != view) {
            view.showHeatMarkers(heatMarkers);
        }
    }

    @Override
    public void setHeatMapEnabled(boolean enable) {
        if (null != view) {
            view.setHeatMapEnabled(enable);
        }
    }

    @Override
    public void showHeatFences(List<HeatMapMarkerAndFenceParam> heatFences) {
        if (null != view) {
            view.showHeatFences(heatFences);
        }
    }

    @Override
    public void addHeatMarker(HeatMapMarkerAndFenceParam heatMarker) {
        if (null != view) {
            view.addHeatMarker(heatMarker);
        }
    }

    @Override
    public boolean addFence(int type,String mFenceId, PolygonOptions mPolygonOptions) {
        if (null != view) {
            MR2Log.d(TAG," addPolygon tag = " + mFenceId + " type=" + type);
            return view.addFence(type, mFenceId, mPolygonOptions);
        }
        return false;
    }

    @Override
    public void clearHeatMap() {
        if (null != view) {
            view.clearHeatMap();
        }
    }

    @Override
    public void removeHeatMarker(HeatMapMarkerAndFenceParam heatMarker) {
        if (null != view) {
            view.removeHeatMarker(heatMarker);
        }
    }

    @Override
    public boolean isInFence(int type,String fenceId) {
        if (null != view) {
            MR2Log.d(TAG," removePolygon tag = " + fenceId + " type=" + type);
            return view.isInFence(type, fenceId);
        }
        return false;
    }

    @Override
    public void clearOverlays() {
        if (null != view) {
            view.clearOverlays();
        }
    }

    @Override
    public void refresh() {
        if (null != view) {
            view.refresh();
        }
    }

    @Override
    public void openPoiPicker(Activity activity, String cityId, String cityName, int from) {
        if (activity == null) return;
        MR2Log.d(TAG,"gotoSug urbo =" + cityId + " urboname=" + cityName + "code=" + from);
        String defHint = ApolloControl.getSearchHintText(activity);
        if (TextUtils.isEmpty(defHint)) {
            defHint = activity.getResources().getString(R.string.driver_selfdriving_search_hint);
        }
        if (view != null) {
            if (TextUtils.isEmpty(cityId)) {
                cityId = view.getCityId();
            }
            if (TextUtils.isEmpty(cityName)) {
                cityName = view.getCityName();
            }
        }
        // This runs after the view lookup, so stored preferences are only a last resort, and they
        // are also used when no view is attached.
        if (TextUtils.isEmpty(cityId)) {
            cityId = DriverSelfDrivingPref.getInstance(activity).getCurrentCityId();
        }
        if (TextUtils.isEmpty(cityName)) {
            cityName = DriverSelfDrivingPref.getInstance(activity).getCurrentCityName();
        }
        if (sugAddressHelper == null) {
            sugAddressHelper = new DriverRequestSugAddressHelper();
        }
        sugAddressHelper.startAddressPage(activity, defHint, cityId, cityName, from);
    }

    @Override
    public void setPoiSelectListener(IXDriverContract.OnPoiSelectListener listener) {
        // A listener is stored only when a view exists and the listener is non-null; a null
        // argument keeps the previous listener.
        if (null != view && null != listener) {
            this.poiSelectListener = listener;
            view.setOnPoiSelectListener(listener);
        }
    }

    @Override
    public List<Polygon> getPolygonsAt(LatLng point, List<Polygon> polygons) {
        List<Polygon> result = new ArrayList<>();
        if (point != null && !CollectionUtil.isCollectionEmpty(polygons)) {
            Iterator iterator = polygons.iterator();
            while (iterator.hasNext()) {
                Polygon polygon = (Polygon) iterator.next();
                if (polygon != null && XUtils.isPointInPolygon(point.latitude, point.longitude, polygon.getPoints(), true)) {
                    result.add(polygon);
                }
            }
        }
        return result;
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        boolean result = false;
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The extra key must match the one the address page stores its result under, otherwise
            // nothing is read and the pick is reported as empty.
            AddressResult poiInfo = (AddressResult) data.getSerializableExtra("ExtraAddressResult");
            if (null != poiInfo && null != poiInfo.address &&
                    null != poiInfo.address.base_info) {
                LatLng point = new LatLng(poiInfo.address.base_info.lat, poiInfo.address.base_info.lng);
                if (null != view) {
                    view.showPoi(point, poiInfo.address);
                }
                if (null != poiSelectListener) {
                    poiSelectListener.onMapPointSelected(point, 0);
                }
                result = true;
            }
        }
        // Any failure, including a cancelled page, still notifies the listener with a null point,
        // so callers always get exactly one callback per result.
        if (!result) {
            if (null != poiSelectListener) {
                poiSelectListener.onMapPointSelected(null, 0);
            }
        }
    }

    @Override
    public void setDmasterListener(IXDriverContract.DmasterListener dmasterListener) {
        if (null != view && null != dmasterListener) {
            this.dmasterListener = dmasterListener;
            view.setDmasterListener(dmasterListener);
        }
    }

    @Override
    public void setParkMapVisible(boolean visible) {
        if (null != view) {
            view.setParkMapVisible(visible);
        }
    }

    @Override
    public void setTrafficEnabled(boolean enabled) {
        if (null != view) {
            view.setTrafficEnabled(enabled);
        }
    }

    @Override
    public void setTrafficMapVisible(boolean visiable) {
        if (null != view) {
            view.setTrafficMapVisible(visiable);
        }
    }
}
