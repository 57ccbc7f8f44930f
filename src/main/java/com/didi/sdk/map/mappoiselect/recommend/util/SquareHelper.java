package com.didi.sdk.map.mappoiselect.recommend.util;

import com.didi.sdk.map.common.base.recommend.entity.CommonRecommendMarkerWrapper;
import com.didi.sdk.map.common.base.recommend.entity.ICommonSquare;
import com.didi.sdk.map.common.base.recommend.util.CommonSquareHelper;
import com.didi.sdk.map.mappoiselect.recommend.entity.RecommendDepartureMarker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lays out the recommended departure markers on screen: each is turned away from the map's edges
 * and from its neighbours, then of markers that still overlap only the one at the map's centre,
 * or else the one the server weighs most, stays.
 */
public class SquareHelper {

    /** Markers closer than this (in pixels) count as overlapping when hiding. */
    private static final double HIDE_SPACE_PIXEL = 10d;

    public static void sortAndFlipAndHide(List<ICommonSquare> squareList, int mapWidth) {
        if (squareList == null || squareList.isEmpty()) {
            return;
        }
        CommonSquareHelper.sortAndFlipWithBorder(squareList, mapWidth);

        List<CommonRecommendMarkerWrapper> wrappers = new ArrayList<>();
        for (ICommonSquare square : squareList) {
            wrappers.add(new CommonRecommendMarkerWrapper(square));
        }
        // The centre marker first, then by falling weight, so each group's first one stays.
        Collections.sort(wrappers, (w1, w2) -> Double.compare(rank(w2.getTarget()), rank(w1.getTarget())));
        for (int i = 0; i < wrappers.size(); i++) {
            CommonRecommendMarkerWrapper kept = wrappers.get(i);
            if (kept.mHitTarget != null) {
                continue;
            }
            for (int j = i + 1; j < wrappers.size(); j++) {
                CommonRecommendMarkerWrapper next = wrappers.get(j);
                if (next.mHitTarget == null && kept.isCollision(next, HIDE_SPACE_PIXEL)) {
                    next.mHitTarget = kept;
                    if (next.getTarget() instanceof RecommendDepartureMarker) {
                        ((RecommendDepartureMarker) next.getTarget()).removeMarker();
                    }
                }
            }
        }
    }

    private static double rank(ICommonSquare square) {
        if (!(square instanceof RecommendDepartureMarker)) {
            return 0;
        }
        RecommendDepartureMarker marker = (RecommendDepartureMarker) square;
        if (marker.isInCenter()) {
            return Double.MAX_VALUE;
        }
        return marker.getAddress() != null && marker.getAddress().base_info != null
                ? marker.getAddress().base_info.weight : 0;
    }
}
