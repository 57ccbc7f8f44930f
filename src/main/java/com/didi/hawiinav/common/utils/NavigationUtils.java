package com.didi.hawiinav.common.utils;

import com.didi.hawaii.log.HWLog;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.outer.model.LatLng;

import java.util.List;

public final class NavigationUtils {

    public static final String LOG_TAG = "NavigationUtils";

    /**
     * 计算两点间沿线距离
     *
     * @param startCoorIndex 起点的坐标索引
     * @param endCoorIndex   终点的坐标索引
     * @param startOffset    起点 到 起点坐标 的距离
     * @param endOffset      终点 到 终点坐标 的距离
     * @param coordinates 轨迹线点
     * @return 规划路线上起点至终点的长度
     */
    public static double calculateDistance(List<LatLng> coordinates, int startCoorIndex, int endCoorIndex, double startOffset, double endOffset) {
        // Any null, empty or out-of-range input returns Float.MAX_VALUE as a sentinel instead of a
        // distance.
        if (startCoorIndex < 0 || endCoorIndex < 0 || coordinates == null || coordinates.isEmpty()
                || endCoorIndex > coordinates.size() - 1 || startCoorIndex > coordinates.size() - 1) {
            HWLog.log(1, LOG_TAG, "calculateDistance failed: " +
                    (startCoorIndex < 0 ? "startCoorIndex=" + startCoorIndex + " " : "") +
                    (endCoorIndex < 0 ? "endCoorIndex=" + endCoorIndex : ""));
            return Float.MAX_VALUE;
        }

        // The result is positive when start is at or after end, negative otherwise; polyline
        // segments are summed from the larger index down to the smaller.
        int direct = startCoorIndex >= endCoorIndex ? 1 : -1;

        int firstCoorIndex = direct == 1 ? endCoorIndex : startCoorIndex;
        int secondCoorIndex = direct == 1 ? startCoorIndex : endCoorIndex;

        double totalDistance = 0;
        for (int i = secondCoorIndex; i > firstCoorIndex; i--) {
            totalDistance += TransformUtil.distanceBetweenPoints(coordinates.get(i), coordinates.get(i - 1));
        }
        // 根据direct确定结果的正负
        totalDistance *= direct;
        // For example, indices 5 to 2 with segments totalling 300 m, startOffset 10 and endOffset
        // 4 give 306 m; indices 2 to 5 with the same offsets give -294 m.
        totalDistance += startOffset - endOffset;
        return totalDistance;
    }
}
