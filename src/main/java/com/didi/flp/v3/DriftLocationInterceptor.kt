/*
 * Sets up and drives a native GPS drift-detection model. init copies the model assets into the
 * app's files directory on the ordinary dispatcher and records the params and model paths. start,
 * stop and Wi-Fi updates are queued on the VDR dispatcher, and start launches the model only if
 * both paths are already set. checkDriftGps instead calls native code directly, passing it one
 * location's fields.
 */
package com.didi.flp.v3

import android.content.Context
import com.didi.flp.utils.FileUtils
import com.didi.flp.v3.jni.JniUtils
import com.didichuxing.bigdata.dp.locsdk.common.DLocation
import com.didichuxing.bigdata.dp.locsdk.common.DidiWifiLocation
import com.didichuxing.bigdata.dp.locsdk.common.log.LogHelper
import com.didichuxing.bigdata.dp.locsdk.common.utils.getOrdinaryDispatcher
import java.io.File

object DriftLocationInterceptor {

    /**
     * Stays null until setupModelDir runs; start reads it, together with modelPath, to decide
     * whether to launch the model.
     */
    private var paramsPath: String? = null
    private var modelPath: String? = null


    private fun setupModelDir(context: Context): String {
        val filesDir = context.filesDir
        if (filesDir != null) {
            // The assets are copied into this directory, and both paths below point into it.
            val mDftDir = filesDir.absolutePath + File.separator + "FLPSDK/"
            FileUtils.copyAssets(context, "dirft_models", mDftDir)
            paramsPath = "" + mDftDir + "feature_params_history.txt"
            modelPath = "" + mDftDir + "model.ckpt"
            LogHelper.log("parasPath:$paramsPath,modelPath:$modelPath")
            return mDftDir
        }
        // When filesDir is null, nothing is copied and both paths keep their earlier values.
        return ""
    }

    /**
     * 初始化
     * @param context
     */
    fun init(context: Context) {
        // Runs later on the ordinary dispatcher, so the copy and the paths may not be ready when
        // init returns.
        getOrdinaryDispatcher.post(Runnable {
            setupModelDir(context)
        })
    }

    /**
     * 检查GPS定位是否漂移
     * @param location
     * @param fixSatelliteNum
     */
    fun checkDriftGps(location: DLocation, fixSatelliteNum: Int): Int {
        val settime = location.time
        val longitude = location.longitude
        val latitude = location.latitude
        val altitude = location.altitude
        val speed = location.speed
        val bearing = location.bearing
        val accuracy = location.accuracy
        val verticalAccuracyMeters = location.verticalAccuracyMeters
        val bearingAccuracyDegrees = location.bearingAccuracyDegrees
        val speedAccuracyMetersPerSecond = location.speedAccuracyMetersPerSecond

        // Runs on the caller's thread, unlike the other calls, and returns whatever the native
        // check reports.
        return JniUtils.isDriftGps(settime, longitude, latitude, altitude, speed, bearing, accuracy, verticalAccuracyMeters, bearingAccuracyDegrees, speedAccuracyMetersPerSecond, fixSatelliteNum)
    }

    fun start() {
        getVdrDispatcher().post(Runnable {
            var path = paramsPath
            var modelpath = modelPath
            // If setup has not finished by the time this task runs, the model is not started and
            // no error is raised.
            if (path != null && modelpath != null && path.length > 0 && modelpath.length > 0) {
                JniUtils.startDriftModel(path, modelpath)
            }

        })
    }

    /**
     * 注销
     */
    fun stop() {
        getVdrDispatcher().post(Runnable {
            JniUtils.stopDriftModel()
        })
    }

    fun updateDidiWifiLocation(didiWifiLocation: DidiWifiLocation) {
        getVdrDispatcher().post(Runnable {
            JniUtils.updateWifiLocationForDrift(didiWifiLocation)
        })
    }
}
