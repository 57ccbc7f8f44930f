/*
 * Computes the great-circle (haversine) distance in metres on a sphere with mean radius 6371 km,
 * with one overload for DoubleGeo and one for LatLng. If either point is null, both overloads
 * return 0.0, so a zero result cannot tell a missing point from two identical points.
 */
package com.didi.sdk.walknavigationline.util

import com.didi.common.map.model.LatLng
import com.didi.sdk.walknavigationline.model.DoubleGeo

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

object DistanceUtil {


    /**
     * 计算两点之间的距离
     *
     * @return 距离（单位：米），0代表两点存在为空
     */
    fun distanceBetween(point1: DoubleGeo?, point2: DoubleGeo?): Double {
        if (point1 == null || point2 == null) {
            return 0.0
        }

        // 地球平均半径
        val EARTH_RADIUS = 6371.0

        // Each DoubleGeo coordinate is rounded to Float before use, so this overload can give a
        // slightly different result from the LatLng overload for the same coordinates.
        val a = rad(point2.lat.toFloat().toDouble() - point1.lat.toFloat())
        val b = rad(point2.lng.toFloat().toDouble() - point1.lng.toFloat())
        val radLat1 = rad(point1.lat.toFloat().toDouble())
        val radLat2 = rad(point2.lat.toFloat().toDouble())

        val h = sin(a / 2) * sin(a / 2) + sin(b / 2) * sin(b / 2) * cos(radLat1) * cos(radLat2)
        // Example: two points 0.001° apart on one meridian give a ≈ 1.745e-5 rad and h ≈ 7.6e-11,
        // so 2·atan2(√h, √(1−h)) ≈ 1.745e-5 rad, and times 6,371,000 m that is about 111.2 m.
        return 2 * atan2(sqrt(h), sqrt(1 - h)) * EARTH_RADIUS * 1000
    }

    private fun rad(d: Double): Double {
        return d * Math.PI / 180.0
    }


    /**
     * 计算两点之间的距离
     *
     * @return 距离（单位：米），0代表两点存在为空
     */
    fun distanceBetween(point1: LatLng?, point2: LatLng?): Double {
        if (point1 == null || point2 == null) {
            return 0.0
        }

        // 地球平均半径
        val EARTH_RADIUS = 6371.0

        val a = rad(point2.latitude - point1.latitude)
        val b = rad(point2.longitude - point1.longitude)
        val radLat1 = rad(point1.latitude)
        val radLat2 = rad(point2.latitude)

        val h = sin(a / 2) * sin(a / 2) + sin(b / 2) * sin(b / 2) * cos(radLat1) * cos(radLat2)
        return 2 * atan2(sqrt(h), sqrt(1 - h)) * EARTH_RADIUS * 1000
    }

}
