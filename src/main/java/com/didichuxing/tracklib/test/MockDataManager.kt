/*
 * Replays a recorded IMU and GPS file into the SecurityTracker singleton, pacing each stream so
 * the gaps between deliveries match the gaps between recorded timestamps. startMock bumps a
 * generation counter, clears the stop flag and restarts the tracker. A plain thread then parses
 * the asset, splits it with gpsImuToSensorsData and submits an IMU loop and a GPS loop to a shared
 * pool. Each loop captures the generation when it starts and exits once stopMock sets the flag or
 * a later startMock bumps the counter.
 */
package com.didichuxing.tracklib.test

import android.content.Context
import com.didichuxing.tracklib.SecurityTracker
import com.didichuxing.tracklib.model.CCGPSIMU
import com.didichuxing.tracklib.model.Location
import com.didichuxing.tracklib.model.SensorsData
import java.io.BufferedInputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

class MockDataManager {
    /**
     * Volatile so the pool threads see a stop request written from the caller's thread without
     * locking.
     */
    @Volatile
    private var mStopMock = true
    /**
     * Incremented on every startMock; a loop whose captured value no longer matches belongs to an
     * earlier run and stops, so old and new replays don't interleave.
     */
    private val mMockGeneration = AtomicInteger()
    private val threadPoolForMock: ExecutorService =
        Executors.newFixedThreadPool(3)

    /**
     * 模拟gps数据
     * @param gpsDatas
     */
    private fun mockGpsData(gpsDatas: List<Location>) {
        var lastGpsTimestamp: Long = 0
        var lastHandleGpsTimestamp: Long = 0
        val generation = mMockGeneration.get()
        for (data in gpsDatas) {
            if (mStopMock || generation != mMockGeneration.get()) {
                break
            }
            val currentTimeStamp = System.currentTimeMillis()
            // Recorded gap minus the wall time already spent since the last delivery, e.g. samples
            // 100 ms apart with 30 ms elapsed gives a 70 ms sleep.
            val sleepTimeStamp =
                data.timeStamp - lastGpsTimestamp - (currentTimeStamp - lastHandleGpsTimestamp)
            // The first sample is sent at once because lastHandleGpsTimestamp is still zero;
            // remaining gaps of 2 ms or less are not slept.
            if (lastHandleGpsTimestamp != 0L && sleepTimeStamp > 2) {
                try {
                    Thread.sleep(sleepTimeStamp)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }

            SecurityTracker.getInstance().onLocationUpdate(data)

            //记录这一次的事件
            lastHandleGpsTimestamp = System.currentTimeMillis()
            lastGpsTimestamp = data.timeStamp
        }
    }

    /**
     * 模拟陀螺仪，加速度，磁力数据
     * @param imudatas
     */
    private fun mockImuData(imudatas: List<SensorsData>) {
        var lastImuTimestamp: Long = 0
        var lastHandleImuTimestamp: Long = 0
        val generation = mMockGeneration.get()
        for (data in imudatas) {
            if (mStopMock || generation != mMockGeneration.get()) {
                break
            }
            val currentTimeStamp = System.currentTimeMillis()
            // Same pacing as the GPS loop, applied to sensor timestamps.
            val sleepTimeStamp =
                data.timeStamp - lastImuTimestamp - (currentTimeStamp - lastHandleImuTimestamp)
            if (lastHandleImuTimestamp != 0L && sleepTimeStamp > 2) {
                try {
                    Thread.sleep(sleepTimeStamp)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }

            SecurityTracker.getInstance().onSensorDataUpdate(data)

            //记录这一次的事件
            lastHandleImuTimestamp = System.currentTimeMillis()
            lastImuTimestamp = data.timeStamp
        }
    }

    private fun parseImuGpsData(context: Context): CCGPSIMU.CC_GPSIMU_DATA? {
        var data: CCGPSIMU.CC_GPSIMU_DATA? = null
        try {
            val `in` = context.assets.open("mockImuGpsData.txt")
            BufferedInputStream(`in`).use { inputStream ->
                val ba = ByteArray(inputStream.available())
                inputStream.read(ba)
                data = CCGPSIMU.CC_GPSIMU_DATA.parseFrom(ba)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Null when the asset is missing or parsing throws; startMock then submits nothing.
        return data
    }

    fun startMock(context: Context) {
        mMockGeneration.incrementAndGet()
        mStopMock = false

        // Stopping first makes start begin a fresh session before the replay feeds it.
        SecurityTracker.getInstance().stop()
        SecurityTracker.getInstance().start(2,false,null)

        //开启线程获取数据及执行
        Thread {
            val data = parseImuGpsData(context)
            if (data != null) {
                val pair = gpsImuToSensorsData(data)
                val imudatas = pair.first
                threadPoolForMock.submit(Runnable { mockImuData(imudatas) })
                val gpsdatas = pair.second
                threadPoolForMock.submit(Runnable { mockGpsData(gpsdatas) })
            }
        }.start()
    }

    fun stopMock() {
        // Loops check the flag only before each sample, so a loop that is sleeping still delivers
        // that sample after waking.
        mStopMock = true
        SecurityTracker.getInstance().stop()
    }

    companion object {
        val instance: MockDataManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MockDataManager() }
    }
}
