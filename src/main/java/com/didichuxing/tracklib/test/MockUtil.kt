/*
 * Decodes a compressed IMU/GPS recording into two lists of absolute samples. The base record gives
 * the first sensor sample and the first GPS point. Each following entry holds differences, so
 * every value is rebuilt by adding the scaled diff to the previously rebuilt sample. Both lists
 * start with the base sample, so each list's size is its entry count plus one.
 */
package com.didichuxing.tracklib.test

import com.didichuxing.tracklib.model.CCGPSIMU
import com.didichuxing.tracklib.model.Location
import com.didichuxing.tracklib.model.SensorsData

/**
 * 把文件拆分为imu，gps数据
 */
fun gpsImuToSensorsData(data: CCGPSIMU.CC_GPSIMU_DATA): Pair<MutableList<SensorsData>, MutableList<Location>> {

    // Acceleration and gyro are stored in thousandths and magnetometer values in tenths, so a raw
    // 9810 becomes 9.81.
    var lastImu: SensorsData = SensorsData().apply {
        acc.data[0] = data.base.baseAccX / 1000.0
        acc.data[1] = data.base.baseAccY / 1000.0
        acc.data[2] = data.base.baseAccZ / 1000.0
        gyro.data[0] = data.base.baseGyroX / 1000.0
        gyro.data[1] = data.base.baseGyroY / 1000.0
        gyro.data[2] = data.base.baseGyroZ / 1000.0
        magn.data[0] = data.base.baseMagnX / 10.0
        magn.data[1] = data.base.baseMagnY / 10.0
        magn.data[2] = data.base.baseMagnZ / 10.0
        timeStamp = data.base.baseSensorTimestamp
    }

    var lastGps: Location = Location().apply {
        // Coordinates are stored as millionths of a degree, e.g. 39904200 becomes 39.9042.
        latitude = data.base.baseLat / 1000000.0
        longitude = data.base.baseLng / 1000000.0
        timeStamp = data.base.baseGpsTimestamp
    }

    val sensorList = mutableListOf<SensorsData>()
    val gpsList = mutableListOf<Location>()
    sensorList.add(lastImu!!)
    gpsList.add(lastGps!!)


    //imu 数据部分
    val sensors = data.sensorList
    for (sensor in sensors) {

        val imu = SensorsData().apply {
            // Each value is the previous rebuilt sample plus the scaled diff, e.g. a previous acc
            // x of 9.81 with accDiffX 20 gives 9.83; lastImu must advance on every pass for this
            // chain to hold.
            acc.data[0] = lastImu.acc.data[0] + sensor.accDiffX / 1000.0
            acc.data[1] = lastImu.acc.data[1] + sensor.accDiffY / 1000.0
            acc.data[2] = lastImu.acc.data[2] + sensor.accDiffZ / 1000.0
            gyro.data[0] = lastImu.gyro.data[0] + sensor.gyroDiffX / 1000.0
            gyro.data[1] = lastImu.gyro.data[1] + sensor.gyroDiffY / 1000.0
            gyro.data[2] = lastImu.gyro.data[2] + sensor.gyroDiffZ / 1000.0
            magn.data[0] = lastImu.magn.data[0] + sensor.magnDiffX / 10.0
            magn.data[1] = lastImu.magn.data[1] + sensor.magnDiffY / 10.0
            magn.data[2] = lastImu.magn.data[2] + sensor.magnDiffZ / 10.0
            // timediff is added to the previous timestamp, so timestamps accumulate from
            // baseSensorTimestamp.
            timeStamp = lastImu!!.timeStamp + sensor.timediff
        }
        sensorList.add(imu)
        lastImu = imu
    }

    //gps 数据部分
    val gpss = data.gpsList
    for (gps in gpss) {

        // Gps entries are deltas too: lat and lng add diff/1e6 to the previous point, while
        // accuracy, bearing and speed are absolute, bearing and speed stored in hundredths.
        val newgps = Location().apply {
            accuracy = gps.accuracy
            bearing = gps.bearing / 100.0f
            speed = gps.speed / 100.0f
            // Provider code 0 maps to "gps" and every other code maps to "others".
            provider = if (gps.provider == 0) "gps" else "others"
            latitude = lastGps.latitude + gps.latDiff / 1000000.0
            longitude = lastGps.longitude + gps.lngDiff / 1000000.0
            timeStamp = lastGps!!.timeStamp + gps.timediff
        }

        gpsList.add(newgps)
        lastGps = newgps
    }
    return Pair(sensorList, gpsList)
}
