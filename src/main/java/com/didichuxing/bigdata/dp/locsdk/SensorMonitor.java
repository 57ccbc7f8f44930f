package com.didichuxing.bigdata.dp.locsdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * The phone's state a network locate request reports: whether Wi-Fi, Wi-Fi scanning and GPS are
 * on, and, while registered, the last air pressure (hPa) and light (lx) readings and the gap
 * between the last two GPS fixes (ms, 0 until there are two).
 */
public class SensorMonitor implements SensorEventListener, LocationListener {

    @SuppressLint("StaticFieldLeak")
    private static volatile SensorMonitor instance;

    private final Context context;
    private volatile float airPressure;
    private volatile float lightValue;
    private volatile long gpsInterval;
    private long lastGpsTime;
    private boolean registered;

    private SensorMonitor(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SensorMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (SensorMonitor.class) {
                if (instance == null) {
                    instance = new SensorMonitor(context);
                }
            }
        }
        return instance;
    }

    public boolean isWifiOpen() {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifi != null && wifi.isWifiEnabled();
    }

    /** Wi-Fi is on, or the system may scan for access points with Wi-Fi off. */
    public boolean isWifiScanAvailable() {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifi != null && (wifi.isWifiEnabled() || wifi.isScanAlwaysAvailable());
    }

    /** The system's location switch is on. */
    public boolean isLocationSwitchOn() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && androidx.core.location.LocationManagerCompat.isLocationEnabled(manager);
    }

    public boolean isGpsOpen() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public float getAirPressure() {
        return airPressure;
    }

    public float getLightValue() {
        return lightValue;
    }

    public long getGpsInterval() {
        return gpsInterval;
    }

    /** Starts listening to the pressure and light sensors and to the GPS fixes the phone makes. */
    @SuppressLint("MissingPermission")
    public synchronized void register() {
        if (registered) {
            return;
        }
        registered = true;
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensors != null) {
            for (int type : new int[]{Sensor.TYPE_PRESSURE, Sensor.TYPE_LIGHT}) {
                Sensor sensor = sensors.getDefaultSensor(type);
                if (sensor != null) {
                    sensors.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
                }
            }
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            if (manager != null && manager.getProvider(LocationManager.PASSIVE_PROVIDER) != null) {
                manager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 0, this, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            LogHelper.logException(e);
        }
    }

    public synchronized void unregister() {
        if (!registered) {
            return;
        }
        registered = false;
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensors != null) {
            sensors.unregisterListener(this);
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            manager.removeUpdates(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_PRESSURE) {
            airPressure = event.values[0];
        } else if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
            lightValue = event.values[0];
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onLocationChanged(Location location) {
        if (!LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
            return;
        }
        if (lastGpsTime > 0) {
            gpsInterval = location.getTime() - lastGpsTime;
        }
        lastGpsTime = location.getTime();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
