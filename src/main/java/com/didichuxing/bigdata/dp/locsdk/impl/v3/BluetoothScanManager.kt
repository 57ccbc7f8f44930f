/*
 * Decides when to start a Bluetooth scan near configured geographic fences and starts it. A single
 * shared instance reads its parameters lazily from ApolloProxy. scanIfDue throttles calls, checks
 * the enable flag, that no scan is running and that background location is allowed, and then picks
 * a recent location. checkFenceAndScan compares that location with fences parsed once from a
 * "lon,lat;lon,lat" string and starts BluetoothMonitor when any fence is close enough. Both public
 * entry points synchronize on the instance, so they do not overlap.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.telvevan.common.tracesdk.ApolloProxy
import com.telvevan.common.tracesdk.BluetoothMonitor
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.bigdata.dp.locsdk.LogHelper
import com.didichuxing.bigdata.dp.locsdk.Utils

class BluetoothScanManager(val context: Context?) {
    private val bluetoothParamsDelegate = lazy { ApolloProxy.getInstance().bluetoothParams }
    /**
     * Wall-clock time of the last scanIfDue call that got past the throttle, or 0 before the first
     * such call.
     */
    private var lastScanTime: Long = 0
    @SuppressLint("StaticFieldLeak")
    companion object {
        @Volatile
        private var INSTANCE: BluetoothScanManager? = null
        
        fun getInstance(context: Context?): BluetoothScanManager {
            return INSTANCE ?: synchronized(this) {
                // Double-checked creation keeps the application context of the first caller;
                // contexts passed in later calls are ignored.
                INSTANCE ?: BluetoothScanManager(context?.applicationContext).also { INSTANCE = it }
            }
        }
    }
    val bluetoothParams: ApolloProxy.BluetoothParams
        get() = bluetoothParamsDelegate.value
    /**
     * Cache of parsed fences, filled on the first successful parse and never cleared.
     */
    private val fences: MutableList<Location> = mutableListOf()
    fun parseScanFences(scanFences: String?): List<Location> {
        // Once any fence has been parsed, a later, different scanFences string has no effect.
        if (fences.isNotEmpty()) return fences
        // The input must contain ";", so a single fence without a trailing ";" yields nothing; for
        // example, "116.4,39.9;121.5,31.2" yields two fences.
        if (scanFences != null && scanFences.isNotEmpty() && scanFences.contains(";")) {
            val fencesStrArr = scanFences.split(";")
            fencesStrArr.forEach { location ->
                if (location.contains(",")) {
                    val locationStrArr = location.split(",")
                    
                    if (fencesStrArr.size > 1) {
                        val blueScanLocation = Location(LocationManager.GPS_PROVIDER)
                        // The first field is longitude and the second latitude; entries that do
                        // not parse as numbers, such as "a,b" or "1,", are skipped.
                        val lon = locationStrArr[0].toDoubleOrNull()
                        val lat = locationStrArr[1].toDoubleOrNull()
                        if (lon != null && lat != null) {
                            blueScanLocation.longitude = lon
                            blueScanLocation.latitude = lat
                            fences.add(blueScanLocation)
                        }
                    }
                }
            }
        }
        return fences
    }
    
    @Synchronized
    fun scanIfDue() {
        val now = System.currentTimeMillis()
        // The timestamp is updated before the later checks, so any call within 30 000 ms of the
        // last one returns early, even if that one started no scan.
        if (now - lastScanTime < 30_000) return
        lastScanTime = now
        if (context == null) return
        val bluetoothParams = bluetoothParams
        // A value of zero or less disables fence scanning.
        if (bluetoothParams.scanFencesEnable <= 0) return
        
        val bluetoothMonitor = BluetoothMonitor.getInstance(context)
        if (bluetoothMonitor.isScanning) return
        if (!Utils.isBackgroundLocationAllowed(context)) {
            return
        }
        val unifier = GPSFLPUnifier.getInstance()
        val wrapper = unifier.lastLocationWrapper
        // When a wrapper exists but holds no location, nothing is scanned and the NLP fallback is
        // not tried.
        if (wrapper != null) {
            wrapper.location?.let {
                checkFenceAndScan(it)
                return
            }
        } else {
            // The fallback is used only if the NLP location came from the primary or secondary NLP
            // provider.
            DIDINLPManager.getInstance(context).lastLocation?.let { l ->
                if (l.provider.equals(DIDILocation.NLP_PROVIDER_PRIMARY) ||
                    l.provider.equals(DIDILocation.NLP_PROVIDER_SECONDARY)) {
                    checkFenceAndScan(l)
                }
            }
        }
    }
    @Synchronized
    fun checkFenceAndScan(loc: DIDILocation) {
        val fences = parseScanFences(bluetoothParams.scanFences)
        if (fences.isEmpty()) {
            LogHelper.log("blueScanV2 fail: scanFencesList isEmpty")
            return
        }
        for (fence in fences) {
            // distanceTo takes longitude first, matching the order in which fences were parsed.
            val d = loc.distanceTo(fence.longitude, fence.latitude)
            if (d < bluetoothParams.scanFencesDistThreshold) {
                try {
                    BluetoothMonitor.getInstance(context).setBluetoothListener()
                    BluetoothMonitor.getInstance(context).startScan()
                    LogHelper.log("blueScanV2 setBluetoothListener success")
                } catch (e: Exception) {
                    LogHelper.log("blueScanV2 setBluetoothListener fail:${e.message}")
                }
                // At most one scan is started per call, at the first fence within the threshold.
                return
            }
        }
        LogHelper.log("离开扫描区域")
    }
}
