/*
 * Renders a view to a bitmap after adding it to mapView as an invisible wrap-content child.
 * attachedView remembers the last view added, so a repeat request for the same view skips
 * re-attaching, and a new view first detaches the previous one from mapView.
 */
package com.didi.hawaii.mapsdkv2.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.BitmapUtil;
import com.didi.map.MapApolloHawaii;
import com.didi.map.outer.map.MapView;

final class ViewBitmapGenerator {

    @NonNull
    public final MapView mapView;

    /**
     * Last view added to mapView by generateBitmap; null until the first call with a non-null
     * view.
     */
    public View attachedView;

    public ViewBitmapGenerator(@NonNull final MapView mapView) {
        this.mapView = mapView;
    }

    public Bitmap generateBitmap(final View view) {
        if (null == view) {
            return null;
        }
        // The same view as last time is treated as still attached and rendered straight away, with
        // no re-adding.
        if (attachedView == view) {
            return BitmapUtil.convertViewToBitmap(view);
        }
        if (attachedView != null && attachedView.getParent() != null) {
            // A previous view is removed only when it sits at a child index above 0; at index 0,
            // or in another parent (index -1), it stays.
            if (mapView.indexOfChild(attachedView) > 0) {
                mapView.removeView(attachedView);
            }
        }
        HWLog.log("ViewBitmap",
                "l=" + attachedView + ",v=" + view + ",m=" + mapView + ",p=" + view.getParent());
        // When the flag is on, a view that already has a parent is detached first, because
        // Android's addView rejects a child that still has a parent.
        if (MapApolloHawaii.USE_NEW_ADDVIEW && null != view.getParent()) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mapView.addView(view, params);
        // 截图时，View不可见
        view.setVisibility(View.INVISIBLE);
        attachedView = view;
        return BitmapUtil.convertViewToBitmap(view);
    }
}
