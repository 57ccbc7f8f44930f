/*
 * Tests whether a map coordinate lies inside one fence or any of several fences. Each fence's
 * vertex list is copied into LatLng path points, and the geometric test is handed to
 * PolygonUtil.isPointInLatLngPath together with the given map. positionInFences runs the
 * single-fence check over a list and stops at the first fence that contains the point. A null
 * fence, a null polygon or a null coordinate is logged and treated as outside.
 */
package com.didi.map.element.draw.fence

import com.didi.common.map.Map
import com.didi.common.map.model.LatLng
import com.didi.common.map.util.PolygonUtil
import com.sdk.poibase.L
import com.sdk.poibase.model.poi.FenceInfo
import com.sdk.poibase.model.poi.FenceLatLng

object FenceUtil {

    private val TAG = "FenceUtil"

    /**
     * 判断坐标是否在DatumFence中的方法
     *
     * @param datumFence 电子围栏
     * @param coordinates 要判断的坐标
     * @return true, 在围栏中，false，在围栏外
     */
    fun isCoordinatesWithinFence(map: Map, datumFence: FenceInfo?, coordinates: LatLng?): Boolean {
        when {
            datumFence == null -> {
                L.info(TAG, "isCoordinatesWithin fence datum is NULL, return!")
                return false
            }
            datumFence.polygon == null -> {
                L.info(TAG, "isCoordinatesWithin fence polygon vertexes is NULL, return!")
                return false
            }
            coordinates == null -> {
                L.info(TAG, "isCoordinatesWithin coordinates is NULL, return!")
                return false
            }
            else -> {
                // The list is presized to the vertex count, since each FenceLatLng maps to exactly
                // one LatLng.
                val pathPoints: MutableList<LatLng> = ArrayList(datumFence.polygon.size)
                for (fenceLatLng in datumFence.polygon) {
                    pathPoints.add(LatLng(fenceLatLng.lat, fenceLatLng.lng))
                }
                return PolygonUtil.isPointInLatLngPath(map, pathPoints, coordinates)
            }
        }
    }

    /**
     * 判断一个点是否在围栏中
     */
    fun positionInFences(map: Map, fenceInfoList: List<FenceInfo>, position: LatLng?): Boolean {
        // Returns true at the first containing fence. An empty list gives false, and a null
        // position makes every check false.
        fenceInfoList.forEach { fenceInfo ->
            if (isCoordinatesWithinFence(map, fenceInfo, position)) return true
        }
        return false
    }
}
