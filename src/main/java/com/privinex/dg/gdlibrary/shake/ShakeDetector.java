/*
 * Detects shakes from accelerometer readings and reports them through Listener.onShake. start
 * registers for the default accelerometer at the fastest rate; each onSensorChanged marks a
 * reading as accelerating when its squared magnitude exceeds the squared threshold, then adds it
 * to a time-ordered SampleQueue. When the queue spans at least 0.25 s and about three quarters of
 * its samples are accelerating, the queue is emptied and the listener fires once. Sample objects
 * are reused through a free list so events do not allocate once the pool is warm.
 */
package com.privinex.dg.gdlibrary.shake;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

public class ShakeDetector implements SensorEventListener {

  /*
   * The gForce that is necessary to register as shake.
   */

  public static final int LEVEL_LOW = 11;
  public static final int LEVEL_MEDIUM = 13;
  public static final int LEVEL_HIGH = 15;
  private static final int DEFAULT_THRESHOLD = LEVEL_LOW;


  private SensorManager sensorManager;
  private Sensor sensor;

  private int threshold = DEFAULT_THRESHOLD;
  private final Listener listener;
  private final SampleQueue queue = new SampleQueue();

  public ShakeDetector(Listener listener) {
    this.listener = listener;
  }

  /**
   * Compares squares to avoid a square root: with threshold 11 the limit is 121, and a reading of
   * (8, 8, 0) gives 128, so it counts as accelerating.
   */
  private boolean isOverThreshold(SensorEvent event) {
    float x = event.values[0];
    float y = event.values[1];
    float z = event.values[2];
    final double force = x * x + y * y + z * z;
    return force > threshold * threshold;
  }

  /**
   * Calling again while a sensor is held returns true without registering twice. Returns false
   * when the device has no accelerometer, and sensorManager then stays unset.
   */
  public boolean start(SensorManager sensorManager) {
    if (sensor != null) {
      return true;
    }
    sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

    if (sensor != null) {
      this.sensorManager = sensorManager;
      sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
    }

    return sensor != null;
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    boolean accelerating = isOverThreshold(event);
    long timestamp = event.timestamp;
    queue.add(timestamp, accelerating);
    if (queue.isShakeDetected()) {
      // Clearing before notifying means the next shake must build a fresh 0.25 s window instead of
      // firing on every following event.
      queue.clear();
      listener.onShake();
    }
  }

  public void setThreshold(int threshold) {
    this.threshold = threshold;
  }

  /**
   * Emptying the queue keeps samples from before a stop from counting after a later start.
   */
  public void stop() {
    if (sensor != null) {
      queue.clear();
      sensorManager.unregisterListener(this, sensor);
      sensorManager = null;
      sensor = null;
    }
  }

  static class Sample {
    long timestamp;
    boolean isShaking;
    Sample next;
  }


  /**
   * Free list of spent samples, linked through their next field.
   */
  static class SamplePool {
    private Sample head;

    /**
     * Pops a recycled sample when one exists, otherwise allocates; the caller must reset its
     * fields.
     */
    Sample obtain() {
      Sample sample;
      if (head == null) {
        sample = new Sample();
      } else {
        sample = head;
        head = sample.next;
      }
      return sample;
    }

    void recycle(Sample sample) {
      sample.next = head;
      head = sample;
    }
  }

  /**
   * Singly linked queue ordered by arrival, head oldest, with size and acceleratingCount kept in
   * step on every add, purge and clear.
   */
  static class SampleQueue {

    private static final long MIN_WINDOW_NANOS = 250000000L;
    private static final long MAX_WINDOW_NANOS = 500000000L;
    private static final int MIN_QUEUE_SIZE = 4;
    private final SamplePool pool = new SamplePool();

    private Sample head;
    private Sample tail;
    private int size;
    private int acceleratingCount;

    /**
     * Returns a new list of the live samples from oldest to newest.
     */
    List<Sample> toList() {
      List<Sample> list = new ArrayList<>();
      Sample s = head;
      while (s != null) {
        list.add(s);
        s = s.next;
      }
      return list;
    }

    boolean isShakeDetected() {

      // (size >> 1) + (size >> 2) is about three quarters of size: for 10 samples it is 5 + 2 = 7
      // accelerating samples needed; for 4 it is 2 + 1 = 3.
      return tail != null
              && head != null
              && tail.timestamp - head.timestamp >= MIN_WINDOW_NANOS
              && acceleratingCount >= (size >> 1) + (size >> 2);
    }

    void add(long timestamp, boolean accelerating) {
      // Drops samples more than 0.5 s older than the new one before adding it, so the queue covers
      // at most that span plus the minimum kept by purge.
      purge(timestamp - MAX_WINDOW_NANOS);

      Sample sample = pool.obtain();
      sample.timestamp = timestamp;
      sample.isShaking = accelerating;
      // A recycled sample still carries its old link, which would corrupt the list if left.
      sample.next = null;
      if (tail != null) {
        tail.next = sample;
      }
      tail = sample;
      if (head == null) {
        head = tail;
      }
      size++;
      if (accelerating) {
        acceleratingCount++;
      }
    }

    void clear() {
      while (head != null) {
        Sample sample = head;
        head = sample.next;
        pool.recycle(sample);
      }
      tail = null;
      size = 0;
      acceleratingCount = 0;
    }

    /**
     * Stops once size falls below 4, so at least three samples survive even when all are old; a
     * sparse stream can still fill the 0.25 s window.
     */
    void purge(long minTimestamp) {

      while (size >= MIN_QUEUE_SIZE
              && head != null
              && minTimestamp - head.timestamp > 0) {
        Sample removed = head;
        if (removed.isShaking) {
          acceleratingCount--;
        }
        size--;

        head = removed.next;
        // Keeps tail from pointing at a recycled sample once the list is empty.
        if (head == null) {
          tail = null;
        }
        pool.recycle(removed);
      }
    }
  }

  public interface Listener {

    void onShake();
  }
}
