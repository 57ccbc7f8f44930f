/*
 * Wraps a DepartureMarkerWrapperView that is placed as the map's fixed marker view. addMarker is
 * the only way to create an instance and returns null when the context or the map is null. Each
 * instance method forwards to the wrapped view and does nothing, or returns 0, while that view is
 * null. removeMarker is static and removes the map's fixed marker view, not the view of a
 * particular instance.
 */
package com.didi.sdk.keyreport.ui.widge;

import android.content.Context;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.sdk.map.mappoiselect.widget.DepartureMarkerView;

/**
 * 起点大头针
 */
public class HpDepartureMarker {
    private static final String TAG = "HpDepartureMarker";
    private DepartureMarkerWrapperView mDepartureMarkerWrapperView = null;//Marker view

    /**
     * Private, so instances come only from addMarker, which always sets the wrapped view.
     */
    private HpDepartureMarker() {

    }

    /**
     * 添加marker
     *
     * @return HpDepartureMarker 起点mark
     */
    public static HpDepartureMarker addMarker(Context context, Map mapView) {
        if (context == null || mapView == null) {
            return null;
        }
        HpDepartureMarker marker = new HpDepartureMarker();

        marker.mDepartureMarkerWrapperView = new DepartureMarkerWrapperView(context);
        mapView.addFixedMarkerView(marker.mDepartureMarkerWrapperView, 0.5f, 1f, 0);


        return marker;
    }

    /**
     * 删除marker
     */
    public static void removeMarker(Map mapView) {
        if (mapView != null) {
            // Existing HpDepartureMarker instances keep their view reference after this call, so
            // their methods still forward to the removed view.
            mapView.removeFixedMarkerView();
        }
    }

    public void enLarge() {
        if (mDepartureMarkerWrapperView != null) {
            mDepartureMarkerWrapperView.enLarge();
        }
    }


    /**
     * get marker height
     */
    public int getMakerHeight() {
        if (mDepartureMarkerWrapperView != null) {
            // View.getHeight is 0 until the view has been laid out, so calling this right after
            // addMarker can give 0.
            return mDepartureMarkerWrapperView.getHeight();
        }
        return 0;
    }

    /**
     * 获取marker 的view
     * @return view
     */
    public DepartureMarkerWrapperView getMarker() {
        return mDepartureMarkerWrapperView;
    }

    public void setMainColor(final int normal, final int selected, final int pressed) {
        if (mDepartureMarkerWrapperView != null) {
            mDepartureMarkerWrapperView.setMainColor(normal,selected,pressed);
        }
    }

    /**
     * 恢复到正常
     */
    public void setNormal() {
        if (mDepartureMarkerWrapperView != null) {
            mDepartureMarkerWrapperView.setNormal();
        }
    }

    public void startJumpAnimation(DepartureMarkerView.AnimationFinishListener listener) {
        if (mDepartureMarkerWrapperView != null) {
            mDepartureMarkerWrapperView.startJump(listener);
        }
    }


    public void startLoadingAnimation() {
        if (mDepartureMarkerWrapperView != null) {
            mDepartureMarkerWrapperView.startLoading();
        }
    }
}
