/*
 * Keeps one process-wide red polyline running from the destination marker's position to the
 * destination point, and redraws it whenever the bound map reports a parameter change. bind stores
 * the map, destination and navigation flag and registers the change callback. The callback
 * throttles redrawGuideLine and posts it to the main thread, where it creates or moves the line.
 * release unregisters the callback and removes the line. The line is shown only while the global
 * guide-line switch and guideLineVisible are both on, the retry count is exactly 1, and a
 * destination marker has been supplied.
 */
package com.didi.hawiinav.guide;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.didi.hawaii.utils.Check;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.outer.wrapper.NavigationFlag;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.Polyline;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.navi.outer.navigation.NavigationGlobal;

import java.util.ArrayList;
import java.util.List;

public class GuideLineManager {

    /**
     * When false, a newly created line starts hidden; redrawGuideLine makes an existing line
     * visible only while this is true.
     */
    public boolean destLineHidden = true;
    public boolean guideLineVisible = true;//终点引导线是否可见。
    public static GuideLineManager instance;
    public Polyline guideLine;
    public Marker destMarker;
    public DidiMap map;
    public LatLng destination;
    public NavigationFlag navigationFlag;
    /**
     * Handler on the main looper, so redraws run on the UI thread whichever thread fires the
     * change callback.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Time of the last posted redraw, in HWSystem.currentTime units, used to throttle the
     * callback.
     */
    public long lastUpdateTime = 0;

    /**
     * Lazily creates the shared instance under the class lock.
     */
    public static GuideLineManager getInstance() {
        synchronized (GuideLineManager.class) {
            if (null == instance) {
                instance = new GuideLineManager();
            }
        }

        return instance;
    }

    public final void removeGuideLine() {
        if (guideLine != null) {
            guideLine.remove();
            guideLine = null;
        }
    }

    /**
     * Builds a two-point polyline from startPoint to endPoint with the given style. It removes the
     * previous line first so that at most one is held, and returns null if the map creates no
     * polyline.
     */
    public final Polyline addGuideLine(DidiMap map, LatLng startPoint, LatLng endPoint) {

        List<LatLng> latLngList = new ArrayList<>();
        latLngList.add(startPoint);
        latLngList.add(endPoint);

        if (latLngList.isEmpty()) {
            return null;
        }

        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.setLatLngs(latLngList);
        polylineOptions.setLineType(5);
        polylineOptions.color(Color.parseColor("#F62E2B"));
        polylineOptions.width(1.5f);
        polylineOptions.zIndex(11);
        polylineOptions.arrow(false);
        polylineOptions.marker(true);

        // 创建之前，把原先的先移除，防止引导线越来越多的情况
        removeGuideLine();
        Polyline polyline = map.addPolyline(polylineOptions);

        if (polyline == null) {
            return null;
        }
        if (!destLineHidden) {
            polyline.setVisible(false);
        }
        return polyline;
    }

    public void bind(final DidiMap map, LatLng destination, NavigationFlag navigationFlag) {
        this.destination = destination;
        this.navigationFlag = navigationFlag;
        this.map = map;
        if (map != null) {
            if (map instanceof DidiMapExt) {
                ((DidiMapExt) map).setOnMapChangeCallback(mapParamCallback);
            }
        }
    }

    public void setDestLineHidden(boolean destLineHidden) {
        this.destLineHidden = destLineHidden;
        Check.record("设置终点引导线是否隐藏", "" + destLineHidden);
    }

    /**
     * Applies the new visibility at once to an existing line; otherwise it takes effect on the
     * next redraw.
     */
    public void setGuideLineVisible(boolean guideLineVisible) {
        this.guideLineVisible = guideLineVisible;
        if (guideLine != null && guideLine.isVisible() != guideLineVisible) {
            guideLine.setVisible(guideLineVisible);
        }
    }

    public void setDestination(LatLng destination) {
        this.destination = destination;
    }

    public void setDestMarker(Marker destMarker) {
        this.destMarker = destMarker;
    }

    /**
     * Only a DidiMapExt has its callback cleared and its line removed; the marker and map
     * references are dropped in every case.
     */
    public void release(DidiMap map) {

        if (map != null) {
            if (map instanceof DidiMapExt) {
                ((DidiMapExt) map).setOnMapChangeCallback(null);
                removeGuideLine();
            }
        }
        destMarker = null;
        this.map = null;
    }

    public DidiMapExt.OnMapParamChangeCallback mapParamCallback = new DidiMapExt.OnMapParamChangeCallback() {
        @Override
        public void onMapParamChanged() {
            // 限制重绘频率，在主线程重绘
            if (HWSystem.currentTime() - lastUpdateTime > 25) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the map field when it runs, so a post that runs after release sees
                        // null and returns.
                        redrawGuideLine(map);
                    }
                });
                lastUpdateTime = HWSystem.currentTime();
            }
        }
    };

    public final void redrawGuideLine(DidiMap map) {
        if (map == null) {
            return;
        }
        if (NavigationGlobal.isGuideLineOpen() && guideLineVisible) {
            if (navigationFlag.getRetryCount() == 1) {//只有首次重算后，才显示终点引导线
                if (destMarker != null) {
                    List<LatLng> latLngList = new ArrayList<>();
                    LatLng dest = destMarker.getPosition();
                    if (dest == null || destination == null) {
                        return;
                    }
                    if (guideLine == null) {
                        // The first redraw creates the line; later redraws only move its two end
                        // points.
                        guideLine = addGuideLine(map, dest, destination);
                    } else {
                        latLngList.add(dest);
                        latLngList.add(destination);
                        guideLine.setPoints(latLngList);
                        if (destLineHidden && !guideLine.isVisible()) {
                            guideLine.setVisible(true);
                        }
                    }
                }
            }
        } else {
            // When the switch or guideLineVisible is off, an existing line is hidden but kept for
            // reuse.
            if (guideLine != null && guideLine.isVisible()) {
                guideLine.setVisible(false);
            }
        }
    }
}
