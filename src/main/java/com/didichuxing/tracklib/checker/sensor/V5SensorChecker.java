/*
 * Runs a sensor-based driving-risk model on its own looper thread. The constructor starts that
 * thread, which builds the model from the given bytes and config string and only then marks the
 * checker ready. Each onDataUpdate call posts the sample to that thread, where it is copied into a
 * motion record and passed to the model. Risk codes come back through the model's callback, are
 * mapped by getRiskBehavior and forwarded to onRiskDrivingFound. onStop reports timing stats,
 * drops queued work and posts a task that releases the model and quits the thread, after which
 * hasInit stays false and no sample is processed again.
 */
package com.didichuxing.tracklib.checker.sensor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.didichuxing.security.safecollector.WsgSecInfo;
import com.didichuxing.tracklib.RiskBehavior;
import com.didichuxing.tracklib.checker.AbstractDrivingChecker;
import com.didichuxing.tracklib.checker.CheckerCallback;
import com.didichuxing.tracklib.checker.ConfigType;
import com.didichuxing.tracklib.checker.OnCheckerListener;
import com.didichuxing.tracklib.component.omega.OmegaHelper;
import com.didichuxing.tracklib.model.SensorsData;
import com.lorsavia.dss.Callback;
import com.lorsavia.dss.bean.SensorDetectConfig;
import com.lorsavia.dss.bean.SensorDetectMotion;
import com.lorsavia.dss.detect.SensorDetectModel;

/**
 * v5 传感器驾驶行为识别
 */

public class V5SensorChecker extends AbstractDrivingChecker<SensorsData> {

    /**
     * Codes the model callback passes as riskType; getRiskBehavior maps each one, and any other
     * code, 0 included, becomes NONE.
     */
    private static final int NATIVE_TYPE_TEST = -1;
    private static final int NATIVE_TYPE_DECELERATION = 1;
    private static final int NATIVE_TYPE_ACCELERATION = 2;
    private static final int NATIVE_TYPE_SWERVE = 3;
    private static final int NATIVE_TYPE_LANE_CHANGING = 4;
    private static final int NATIVE_TYPE_NEW_ACCELERATION = 5;

    private boolean isExit = false;
    /**
     * Volatile because it is set on the compute thread once the model exists, and read on
     * whichever thread calls onDataUpdate or onStop.
     */
    private volatile boolean hasInit;

    private volatile Handler mComputeHandler;
    private volatile HandlerThread mComputeThread;
    /**
     * Timing fields are updated only inside tasks on the compute thread, and only for runs that
     * return 1 and take over 100 ms, so the totals describe slow runs.
     */
    private long computeStartTime;
    private int computeResult;
    private long computeCostTime;
    private long computeAllTime;
    private int computeCount;
    private long computeMaxTime;

    /**
     * Static, so every instance shares one model: a newer instance's init task replaces it, and
     * any instance's release task sets it to null.
     */
    public static volatile SensorDetectModel sensorDetectModel;


    public V5SensorChecker(OnCheckerListener checkerListener, CheckerCallback<SensorsData> callback, final byte[] modelBytes, final String configData) {
        super(callback);

        setOnCheckerListener(checkerListener);

        // The init task runs from onLooperPrepared on the new thread, so the handler it creates is
        // bound to that thread's looper.
        mComputeThread = new ComputeThread("Compute", new Runnable() {
            @Override
            public void run() {

                mComputeHandler = new Handler(((HandlerThread) Thread.currentThread()).getLooper());

                // Model creation is posted so it runs inside the loop on the compute thread; until
                // it finishes, hasInit stays false and onDataUpdate drops every sample.
                mComputeHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        SensorDetectConfig config = SensorDetectConfig.readConfig(configData);
                        config.deviceType = WsgSecInfo.getDeviceModel();
                        config.modelBytes = modelBytes;

                        sensorDetectModel = new SensorDetectModel(config, new Callback() {
                            @Override
                            public void onResult(int riskType, String modelInfo) {
                                // callback model result
                                onRiskDrivingFound(getRiskBehavior(riskType), modelInfo);
                            }
                        });

                        // Set after the model is assigned, so a thread that sees true also sees
                        // the model, unless a release task has since cleared it.
                        hasInit = true;
                    }
                });
            }
        });

        mComputeThread.start();
    }

    @Override
    public void onStop() {
        // Integer average of slow runs, e.g. runs of 120 and 150 ms give 270 / 2 = 135 with max
        // 150; the count check avoids dividing by zero.
        if (this.computeCount > 0) {
            OmegaHelper.trackNativeModelPerformance(this.computeAllTime / this.computeCount, this.computeMaxTime);
        }
        // Cleared first, so samples arriving during shutdown return before posting and tasks
        // already queued return when they run.
        this.hasInit = false;

        if (!checkHandler()) {
            return;
        }

        if (isExit) {
            return;
        }

        // 清空队列中所有消息
        mComputeHandler.removeCallbacksAndMessages(null);
        // 投递释放模型并退出线程的消息
        mComputeHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the compute thread after any task already executing, with pending ones
                // removed, so no sample reaches the model once it is nulled.
                sensorDetectModel = null;
                hasInit = false;
                isExit = true;
                mComputeThread.quit();
                mComputeHandler = null;
            }
        });

        // Also set on the calling thread, so onDataUpdate calls made before the release task runs
        // already return early.
        isExit = true;
    }


    @NonNull
    @Override
    public ConfigType getCheckerType() {
        return ConfigType.SENSOR_GENERIC;
    }

    @Override
    public void reset() {

    }

    @Override
    public int getCategory() {
        return 1;
    }

    @Override
    public int getSupportScene() {
        return 2;
    }


    @Override
    public void onDataUpdate(@NonNull final SensorsData data) {
        if (!checkHandler()) {
            return;
        }

        if (!hasInit) {
            return;
        }

        // Copied into a local because the release task may set the field to null between this
        // check and the post.
        Handler computeHandler = mComputeHandler;
        if (computeHandler == null || isExit) {
            return;
        }

        computeHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked again when the task runs, because onStop may have started while it
                // waited in the queue.
                if (isExit || !hasInit) {
                    return;
                }

                if (sensorDetectModel == null) {
                    return;
                }

                // Each getData array must hold at least three values, read as x, y and z.
                if (data.getGyro() == null || data.getAcc() == null) {
                    return;
                }

                double x = data.getGyro().getData()[0];
                double y = data.getGyro().getData()[1];
                double z = data.getGyro().getData()[2];

                // 陀螺仪数据全为0时不计算
                if (x == 0 && y == 0 && z == 0) {
                    return;
                }

                SensorDetectMotion detectMotion = new SensorDetectMotion();
                detectMotion.acc.x = data.getAcc().getData()[0];
                detectMotion.acc.y = data.getAcc().getData()[1];
                detectMotion.acc.z = data.getAcc().getData()[2];
                detectMotion.gyro.x = x;
                detectMotion.gyro.y = y;
                detectMotion.gyro.z = z;
                detectMotion.timestamp = data.getTimeStamp();


                computeStartTime = SystemClock.elapsedRealtime();
                computeResult = sensorDetectModel.processMotion(detectMotion);
                // Only a result of 1 is timed: a 150 ms run adds 150 to the total, adds 1 to the
                // count and may raise the max, while a 90 ms run is left out.
                if (computeResult == 1) {
                    computeCostTime = SystemClock.elapsedRealtime() - computeStartTime;

                    if (computeCostTime > 100) {
                        computeAllTime += computeCostTime;
                        computeCount++;
                        computeMaxTime = computeMaxTime > computeCostTime ? computeMaxTime : computeCostTime;
                    }
                }
            }
        });
    }

    private RiskBehavior getRiskBehavior(int riskType) {
        RiskBehavior behavior;
        switch (riskType) {
            case NATIVE_TYPE_TEST:
                behavior = RiskBehavior.TEST;
                break;
            case NATIVE_TYPE_ACCELERATION:
                behavior = RiskBehavior.ACCELERATION;
                break;
            case NATIVE_TYPE_DECELERATION:
                behavior = RiskBehavior.DECELERATION;
                break;
            case NATIVE_TYPE_NEW_ACCELERATION:
                behavior = RiskBehavior.NEW_ACCELERATION;
                break;
            case NATIVE_TYPE_SWERVE:
                behavior = RiskBehavior.SWERVE;
                break;
            case NATIVE_TYPE_LANE_CHANGING:
                behavior = RiskBehavior.LANE_CHANGING;
                break;
            default:
                behavior = RiskBehavior.NONE;
        }
        return behavior;
    }

    /**
     * Synchronized so two threads cannot both build a handler. HandlerThread.getLooper returns
     * null when the thread is not alive, and otherwise waits until the looper is prepared; false
     * tells callers to drop their work.
     */
    private synchronized boolean checkHandler() {
        if (mComputeThread == null) {
            mComputeHandler = null;
            return false;
        }

        if (mComputeHandler == null) {
            if (mComputeThread.getLooper() == null) {
                return false;
            }
            try {
                mComputeHandler = new Handler(mComputeThread.getLooper());
            } catch (Exception e) {
                return false;
            }
        }

        return true;
    }

    /**
     * Runs the given task once on its own thread after the looper is prepared and before any
     * message is handled, then drops the reference.
     */
    public static class ComputeThread extends HandlerThread {

        public ComputeThread(String name, Runnable initRunnable) {
            super(name);
            this.initRunnable = initRunnable;
        }

        public Runnable initRunnable;

        @Override
        public void onLooperPrepared() {
            if (initRunnable != null) {
                initRunnable.run();
            }
            initRunnable = null;
        }
    }
}
