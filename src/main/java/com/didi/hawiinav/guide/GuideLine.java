/*
 * Keeps the destination and guide-line visibility on the locator of an attached DidiMapExt. It
 * remembers the requested visibility so that setting a new destination shows the line again.
 */
package com.didi.hawiinav.guide;

import androidx.annotation.Nullable;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.LatLng;

/**
 * 终点引导线的绘制
 */
public final class GuideLine {

    @Nullable
    public DidiMapExt map;

    public boolean guideLineVisible = false;

    /**
     * A map that is not a DidiMapExt leaves any earlier map in place; the destination is applied
     * only while some map is held.
     */
    public void bindMap(LatLng result, DidiMap map) {
        if (map instanceof DidiMapExt) {
            this.map = (DidiMapExt) map;
        }
        if (this.map == null) {
            return;
        }
        setDestination2(result);
    }

    /**
     * 设置终点
     * @param point 终点坐标
     */
    public void setDestination2(LatLng point){
        if(map != null){
            map.getLocator().setDestination(point);
            if(guideLineVisible){
                map.getLocator().showGuideLine(true);
            }
        }
    }

    /**
     * 显示引导线
     * @param showGuideline true 显示
     */
    public void showGuideLine2(boolean showGuideline){
        // A repeated call with the same value does nothing. Without a map, the request is only
        // remembered for the next setDestination2.
        if (guideLineVisible == showGuideline) {
            return;
        }
        guideLineVisible = showGuideline;
        if(map != null){
            map.getLocator().showGuideLine(showGuideline);
        }
    }

    /**
     * The flag is reset only when a map is present.
     */
    public void hideGuideLine(){
        if(map != null){
            map.getLocator().showGuideLine(false);
            guideLineVisible = false;
        }
    }

}
