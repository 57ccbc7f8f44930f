/*
 * Delivers the device heading to every registered OrientationListener. Adding the first listener
 * registers this object with the sensor framework, and removing the last one (or calling destroy)
 * unregisters it. useRotationVector picks the path. With it set, onSensorChanged turns
 * rotation-vector readings into a whole-degree azimuth. Without it, legacy orientation-sensor
 * azimuths are averaged with the previous value, then turned by the screen rotation that
 * onOrientationChanged records in lastOrientation. getInstance hands out one shared instance built
 * on the application context.
 */
package com.didi.hummer_map.element.location;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OrientationManager extends OrientationEventListener implements SensorEventListener {

  public Context context;
  public static OrientationManager instance;
  /**
   * Copy-on-write, so the rotation-vector dispatch loop walks a snapshot even if listeners are
   * added or removed during a callback; addListener's contains check keeps each listener in the
   * list at most once.
   */
  public CopyOnWriteArrayList<OrientationListener> listeners = new CopyOnWriteArrayList<OrientationListener>();
  public SensorManager sensorManager;

  // rotation matrix from the rotation vector
  public final float[] rotationMatrix = new float[9];

  // orientation angles from the rotation matrix
  public final float[] orientationAngles = new float[3];

  /**
   * Register and unregister both branch on the current value, so changing it while listeners are
   * attached sends removal down the other path.
   */
  public boolean useRotationVector = true;
  /**
   * Last non-negative value from OrientationEventListener, in degrees 0 to 359; it is read only by
   * the legacy path to turn the azimuth in landscape.
   */
  public int lastOrientation;
  /**
   * Starts at 0 and is updated only by the legacy orientation-sensor path.
   */
  public float smoothedAzimuth;

  /**
   * The first caller's application context builds the instance; contexts passed on later calls are
   * ignored.
   */
  public static OrientationManager getInstance(Context context) {
    if (instance == null) {
      instance = new OrientationManager(context.getApplicationContext());
    }
    return instance;
  }

  public OrientationManager(Context context) {
    super(context, SensorManager.SENSOR_DELAY_NORMAL);
    this.context = context;
    this.sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
  }

  public void addListener(OrientationListener listener) {
    if (!listeners.contains(listener)) {
      listeners.add(listener);
      // Registration happens only on the move from zero to one listener, because the size is
      // checked after the add; later listeners reuse the same sensor subscription.
      if (listeners.size() == 1) {
        // The first time listener added, need go to register sensor listeners.
        try {
          if (useRotationVector) {
            Sensor rotationVectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            // If the device has no rotation vector sensor, nothing is registered and listeners are
            // never notified.
            if (rotationVectorSensor != null) {
              sensorManager.registerListener(this, rotationVectorSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
          } else {
            enable();
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
            if (!sensors.isEmpty()) {
              Sensor sensor = sensors.get(0);
              sensorManager.registerListener(this, sensor,
                      SensorManager.SENSOR_DELAY_NORMAL);
            }
          }
        } catch (Exception e) {
        }
      }
    }
  }

  public void destroy() {
    listeners.clear();
    if (useRotationVector) {
      if (sensorManager != null) {
        sensorManager.unregisterListener(this);
      }
    } else {
      try {
        disable();
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
        if (!sensors.isEmpty()) {
          sensorManager.unregisterListener(this);
        }
      } catch (Exception e) {
      }
      context = null;
    }
  }

  public void removeListener(OrientationListener listener) {
    if (listeners.contains(listener)) {
      listeners.remove(listener);
      // Unregistering happens only once the last listener is gone.
      if (CollectionUtil.isEmpty(listeners)) {
        if (useRotationVector) {
          sensorManager.unregisterListener(this);
        } else {
          disable();
          SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
          List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
          if (!sensors.isEmpty()) {
            sensorManager.unregisterListener(this);
          }
        }
      }
    }
  }

  @Override
  public void onOrientationChanged(int orientation) {
    if (useRotationVector) {
      return;
    }
    // Negative values (the framework's unknown orientation) are ignored, so the previous rotation
    // is kept.
    if (orientation < 0) {
      return;
    }
    lastOrientation = orientation;
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    if (useRotationVector) {
      if (!CollectionUtil.isEmpty(listeners) && Sensor.TYPE_ROTATION_VECTOR == event.sensor.getType()) {
        // calculate
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        float[] angles = SensorManager.getOrientation(rotationMatrix, orientationAngles);
        // rad变成degree
        int degree =  ((int) (Math.toDegrees(angles[0]) + 360)) % 360;

        // notify
        for (OrientationListener listener : listeners) {
          if (listener == null) {
            continue;
          }
          listener.onOrientationChanged(degree, 0, 0);
        }
      }
    } else {
      if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
        float oldAzimuth = event.values[0];
        final float pitch = event.values[1];
        final float roll = event.values[2];

        // A reading of exactly 0 is dropped without notifying anyone.
        if (oldAzimuth == 0) {
          return;
        }
        // A jump of more than 30° resets the smoothed value without notifying. For example,
        // smoothed 10 and new 50 sets smoothed to 50 and returns.
        if (Math.abs(smoothedAzimuth - oldAzimuth) > 30) {
          smoothedAzimuth = oldAzimuth;
          return;
        }
        // Averages with the previous value, so smoothed 40 and new 50 give 45.
        float adjustedAzimuth = (oldAzimuth + smoothedAzimuth) / 2;
        smoothedAzimuth = adjustedAzimuth;
        boolean isLandscape;
        try {
          isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        } catch (Exception e) {
          isLandscape = false;
        }

        final int orientation = lastOrientation;
        try {
          // in landscape the reported azimuth is rotated by the device orientation
          if (isLandscape) {
            // With lastOrientation 90, a heading of 45 becomes (45 + 270) % 360 = 315. Values at
            // or below 45, or at 315 and above, leave the heading unchanged.
            if (orientation > 45 && orientation <= 135) {
              adjustedAzimuth = ((adjustedAzimuth + 270) % 360);
            } else if (orientation > 135 && orientation <= 225) {
              adjustedAzimuth = ((adjustedAzimuth + 180) % 360);
            } else if (orientation > 225 && orientation < 315) {
              adjustedAzimuth = ((adjustedAzimuth + 90) % 360);
            }
          }

          // Dispatch runs over a copy, so listeners that add or remove themselves during a
          // callback don't change this pass.
          List<OrientationListener> listenersTemp = new ArrayList<>();
          listenersTemp.addAll(listeners);
          for (OrientationListener listener : listenersTemp) {
            if (listener == null) {
              continue;
            }
            listener.onOrientationChanged(adjustedAzimuth, pitch, roll);
          }
        } catch (OutOfMemoryError error) {
          //ignore
        } catch (ArrayIndexOutOfBoundsException e) {
          //ignore
        }
      }
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

}
