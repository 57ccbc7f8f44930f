/*
 * Keeps the set of fences currently drawn on one map and answers whether a point lies inside any
 * of them. attachToMap clears every previously drawn fence, then wraps each FenceInfo in a
 * MapFence, draws it and records it in the shared list, while detachFromMap erases them and
 * empties that list. positionInFences and the lookups read the same list, so they reflect only the
 * latest attach call.
 */
package com.didi.map.element.draw.fence;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.PolygonUtil;
import com.sdk.poibase.L;
import com.sdk.poibase.model.poi.FenceInfo;

import java.util.ArrayList;
import java.util.List;

public class FenceManagement {

    private static final String TAG = "FenceManagement";

    /**
     * Fences drawn by the latest attachToMap call; emptied by detachFromMap.
     */
    private final List<MapFence> mMapFenceList = new ArrayList<>();

    private final Map mMap;
    private final Context mContext;

    public FenceManagement(Context context, Map map) {
        mContext = context;
        mMap = map;
    }

    public void attachToMap(FenceInfo fenceData) {
        if (fenceData == null) {
            L.info(TAG, "attachToMap, fence data is NULL, return!");
            return;
        }

        if (mMap == null) {
            L.info(TAG, "attachToMap, mMap is NULL, return!");
            return;
        }

        // Wraps the single fence in a list so it follows the same replace-all path as the list
        // overload.
        List<FenceInfo> datum = new ArrayList<>();
        datum.add(fenceData);
        attachToMap(datum);
    }

    public void detachFromMap() {
        if (mMap == null) {
            L.info(TAG, "detachFromMap, mMap is NULL, return!");
            return;
        }

        for (MapFence circleFeedback : mMapFenceList) {
            circleFeedback.detachFromMap(mMap);
        }
        mMapFenceList.clear();
    }

    /**
     * Compares the argument with each fence's id, not with MapFence.getTag, and returns null when
     * nothing matches.
     */
    public MapFence getMapFence(String tag) {
        for (MapFence circleFeedback : mMapFenceList) {
            if (circleFeedback != null && circleFeedback.getFenceId().equals(tag)) {
                return circleFeedback;
            }
        }
        return null;
    }

    /**
     * Returns the live internal list, so a caller's changes alter what is later detached and
     * tested.
     */
    public List<MapFence> getMapFences() {
        return mMapFenceList;
    }

    public boolean positionInFences(LatLng positionPin) {
        if (mMapFenceList == null) {
            L.info(TAG, "positionInFence, fences  is NULL, return!");
            return false;
        }

        if (mMap == null) {
            L.info(TAG, "positionInFence, mMap is NULL, return!");
            return false;
        }

        // Stops at the first fence whose closed vertex path contains the point; with no fences
        // attached the result is false.
        for (final MapFence fence : mMapFenceList) {
            if (PolygonUtil.isPointInLatLngPath(mMap, fence.getVertexes(), positionPin)) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    @Override
    public String toString() {
        return "FenceManagement { " + mMapFenceList + " }";
    }

    public void attachToMap(List<FenceInfo> fencesDatum) {
        if (fencesDatum == null) {
            L.info(TAG, "attachToMap, fences datum is NULL, return!");
            return;
        }

        if (mMap == null) {
            L.info(TAG, "attachToMap, mMap is NULL, return!");
            return;
        }

        // Removes every earlier fence first, so each call replaces the drawn set rather than
        // adding to it.
        detachFromMap();

        for (final FenceInfo data : fencesDatum) {
            final MapFence circleFeedback = new MapFence(data);
            circleFeedback.attachToMap(mMap);
            if (!mMapFenceList.contains(circleFeedback)) {
                mMapFenceList.add(circleFeedback);
            }
        }
    }
}
