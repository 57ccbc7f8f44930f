/*
 * Detects shakes from accelerometer readings and reports them to an OnShakeListener.
 * startListening registers this object with the sensor service, and onSensorChanged counts strong
 * readings, firing onShake on every fourth one. A null context leaves sensorManager null, so
 * starting and stopping do nothing.
 */
package com.didi.onehybrid.util.shake

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.abs

class ShakeUtils(context: Context?) : SensorEventListener {
    /**
     * Compared against each axis's acceleration in m/s²; resting gravity is about 9.8, so only a
     * sharp movement passes.
     */
    private val shakeThreshold = 20

    private var sensorManager: SensorManager? = null
    private var listener: OnShakeListener? = null

    private var shakeCount = 0

    init {
        if (context != null) {
            val app = context.applicationContext
            sensorManager = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        }
    }

    fun startListening() {
        if (sensorManager != null) {
            val sensor = sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
            sensorManager!!.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    fun stopListening() {
        if (sensorManager != null) {
            sensorManager!!.unregisterListener(this)
        }
    }

    fun setOnShakeListener(onShakeListener: OnShakeListener?) {
        this.listener = onShakeListener
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    override fun onSensorChanged(event: SensorEvent) {
        val sensor = event.sensor
        val type = sensor.type
        val values = event.values
        if (type == Sensor.TYPE_ACCELEROMETER) {
            if (abs(values[0]) > shakeThreshold || abs(values[1]) > shakeThreshold || abs(
                    values[2]) > shakeThreshold) {
                //这里用了3种判断方法，你可以随意换成自己喜欢的
                shakeCount++
                println("sensor value  ==  " + values[0] + " " + values[1] + " " + values[2])
                // The count never decays with time or quiet readings. For example, four readings
                // over 20 fire onShake on the fourth and reset the count to 0. With no listener
                // set, the count keeps rising, and the first strong reading after a listener is
                // set fires at once.
                if (listener != null && shakeCount >= 4) {
                    shakeCount = 0
                    listener?.onShake()
                }
            }
        }
    }

    /**
     * 摇晃监听接口
     *
     */
    interface OnShakeListener {
        /**
         * 摇晃事件
         */
        fun onShake()
    }
}
