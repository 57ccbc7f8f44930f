/*
 * A view-presenter contract for the heat map screen. IView carries lifecycle hooks and gives
 * access to its IPresenter. IPresenter is the public surface for heat markers, fences, overlays,
 * traffic and park layers, POI picking and listeners. IViewInternal extends IView with most of the
 * same drawing and layer operations, so an implementation can forward presenter calls to the view.
 * It also adds zoom, POI display, city lookup and day-night mode.
 */
package com.didi.nav.driving.sdk.xmaprouter;

import android.app.Activity;
import android.content.Intent;

import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Polygon;
import com.didi.map.outer.model.PolygonOptions;
import com.didi.nav.driving.sdk.daynight.DayNightWrapper;
import com.didi.nav.driving.sdk.xmaprouter.data.HeatMapMarkerAndFenceParam;
import com.sdk.poibase.model.RpcPoi;

import java.util.List;

/**
 * 接口协议
 */
public interface IXMapRouterContract
{

    interface IView
    {
        /**
         * 获取Presenter接口对象
         */
        IPresenter getPresenter();

        /**
         * onCreate through onDestroy carry the host's lifecycle stages to the view.
         */
        void onCreate();

        void onStart();

        void onResume();

        void onPause();

        void onStop();

        void onDestroy();
    }


    interface IPresenter
    {
        void showHeatMarkers(List<HeatMapMarkerAndFenceParam> list);

        /**
         * @param enabled 热力图开关
         */
        void setHeatMapEnabled(boolean enabled);

        void showHeatFences(List<HeatMapMarkerAndFenceParam> fenceList);

        /**
         * 增加一个 marker
         */
        void addHeatMarker(HeatMapMarkerAndFenceParam heatMarker);

        /**
         * 传递多边形的点的坐标
         */
        boolean addFence(int type, String polyId, PolygonOptions polygonOptions);

        /**
         * 清除热力图所有元素
         */
        void clearHeatMap();

        /**
         * 移除一个 marker
         */
        void removeHeatMarker(HeatMapMarkerAndFenceParam heatMarker);

        /**
         * Takes the same kind of type and id pair that addFence receives.
         */
        boolean isInFence(int type, String id);

        void clearOverlays();

        void refresh();

        /**
         * Pairs with onActivityResult, which takes the request code and the returned Intent.
         */
        void openPoiPicker(Activity activity, String city_id, String city_name, int requestCode);

        /**
         * The presenter's setter is named setPoiSelectListener, while the view-side one is
         * setOnPoiSelectListener.
         */
        void setPoiSelectListener(IXDriverContract.OnPoiSelectListener poiSelectListener);

        List<Polygon> getPolygonsAt(LatLng point, List<Polygon> polygons);

        void onActivityResult(int requestCode, Intent data);

        /**
         * @param dmasterListener - 回调的接口
         */
        void setDmasterListener(IXDriverContract.DmasterListener dmasterListener);

        /**
         * @param visible - 是否可见
         */
        void setParkMapVisible(boolean visible);

        void setTrafficEnabled(boolean enable);

        void setTrafficMapVisible(boolean visible);
    }


    /**
     * Repeats most IPresenter operations on the view side, and adds methods the presenter does not
     * expose, such as zoomBack, showPoi, the city getters and setDayNightMode.
     */
    interface IViewInternal extends IView
    {
        void showHeatMarkers(List<HeatMapMarkerAndFenceParam> list);

        void setHeatMapEnabled(boolean enabled);

        void showHeatFences(List<HeatMapMarkerAndFenceParam> fenceList);

        void addHeatMarker(HeatMapMarkerAndFenceParam heatMarker);

        boolean addFence(int type, String polyId, PolygonOptions polygonOptions);

        void clearHeatMap();

        void removeHeatMarker(HeatMapMarkerAndFenceParam heatMarker);

        boolean isInFence(int type, String id);

        void clearOverlays();

        void refresh();

        /**
         * Back to the best view of the heat around the car, or, when the map already shows it, a
         * tip and the car followed again.
         */
        void zoomBack(boolean zoom);

        void showPoi(LatLng startPoint, RpcPoi poi);

        String getCityId();

        String getCityName();

        /**
         * Takes an int mode marked with DayNightWrapper.DayNightMode.
         */
        void setDayNightMode(@DayNightWrapper.DayNightMode int mode);

        void setDmasterListener(IXDriverContract.DmasterListener dmasterListener);

        void setOnPoiSelectListener(IXDriverContract.OnPoiSelectListener onPoiSelectListener);

        void setParkMapVisible(boolean visible);

        void setTrafficEnabled(boolean enable);

        void setTrafficMapVisible(boolean visible);
    }

}
