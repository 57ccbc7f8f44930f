package com.didichuxing.tracklib;

import android.content.Context;

import com.didichuxing.tracklib.checker.ApiServer;
import com.didichuxing.tracklib.checker.CheckerCallback;
import com.didichuxing.tracklib.checker.CheckerFactory;
import com.didichuxing.tracklib.checker.OnCheckerListener;
import com.didichuxing.tracklib.checker.RiskDrivingChecker;
import com.didichuxing.tracklib.checker.location.LocCollisionChecker;
import com.didichuxing.tracklib.checker.sensor.SensorCollisionChecker;
import com.didichuxing.tracklib.common.Constants;
import com.didichuxing.tracklib.common.DeviceInfo;
import com.didichuxing.tracklib.model.Location;
import com.didichuxing.tracklib.model.SensorsData;
import com.didichuxing.tracklib.ride.SafeRideTracker;
import com.didichuxing.tracklib.util.L;
import com.lorsavia.wanxiang.env.bean.DrivingWarnPoint;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The safe-driving tracker's entry for the app: init names the business it tracks for (driver,
 * app, country, coordinate system), stores its id for DeviceIdProvider and readies the
 * safe-ride tracker; a ride is tracked between startRide and stopRide, and the app's location
 * updates reach the ride tracker while it runs.
 * Between start and stop the businesses are tracked in a scene (a bit mask, as the checkers'
 * supported scenes): the location and sensor data reach the checkers of that scene, whose tasks
 * run on the tracker's global thread and whose jolt warnings are reported to the server.
 */
public class SecurityTracker {

    private static final SecurityTracker INSTANCE = new SecurityTracker();

    private final ApiServer mApiServer = new ApiServer();
    private final List<RiskDrivingChecker<Location>> mLocationCheckers = new CopyOnWriteArrayList<>();
    private final List<RiskDrivingChecker<SensorsData>> mSensorCheckers = new CopyOnWriteArrayList<>();
    private volatile boolean mTracking;
    private int mScene = -1;

    private final OnCheckerListener mCheckerListener = new OnCheckerListener() {
        @Override
        public void submitRiskHit(Runnable task, long time) {
            SecurityGlobalTaskHandler.getInstance().submitTask(task, time);
        }

        @Override
        public void disableCategory(int category) {
        }

        @Override
        public void enableCategory(int category) {
        }
    };

    /** The jolt checker's callback: it hands on only jolt warnings, the other results stay unused. */
    private final CheckerCallback<Location> mLocationCallback = new CheckerCallback<Location>() {
        @Override
        public void onRiskDrivingFound(RiskBehavior riskBehavior, String sg, int risk_level) {
        }

        @Override
        public void onRiskDrivingFound(RiskBehavior riskBehavior, List<Location> sg, int risk_level) {
        }

        /** The jolt checker hands on the warning point, its data version, city and warning type. */
        @Override
        public void onJoltWarningFound(String warnPointGeo, String bumpDataVersion, int cityId, int warnType) {
            BizInfo biz = BizManager.getInstance().getFirstBizInfo();
            String orderId = biz != null && biz.getTrackerContext() != null
                    ? biz.getTrackerContext().getOrderId() : null;
            mApiServer.reportJolt(orderId, warnPointGeo, bumpDataVersion, cityId, mScene, warnType);
        }

        @Override
        public void onDangerRoadWarningFound(int speed, DrivingWarnPoint point, SecurityTtsInfo ttsInfo,
                float nodeLat) {
        }
    };

    public static SecurityTracker getInstance() {
        return INSTANCE;
    }

    private SecurityTracker() {
    }

    public void init(Context context, ITrackerContext trackerContext) {
        BizManager.getInstance().addOrUpdateBizInfo(trackerContext, null);
        // the tracker's id (the driver it tracks for) is kept where DeviceIdProvider reads it
        String did = DeviceInfo.getDid();
        if (did != null) {
            File file = new File(context.getFilesDir(), Constants.FILEPATH_DEVICE_ID + Constants.FILENAME_DEVICE_ID);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(did.getBytes());
            } catch (Exception e) {
                L.e("SecurityTracker", "device id not stored", e);
            }
        }
        SafeRideTracker.getInstance().init(context.getApplicationContext());
        mApiServer.init(context.getApplicationContext());
    }

    /**
     * Tracks every business in the scene: the checkers that support it are set up, and with
     * rideTracking the ride tracking starts too. A tracking already running is stopped first.
     * The check config is the danger-road checker's, which is not set up here: its warning points
     * come from the server, and nothing in the tree loads them.
     */
    public synchronized void start(int scene, boolean rideTracking, SecurityCheckConfig config) {
        if (mTracking) {
            stop();
        }
        mScene = scene;
        for (BizInfo biz : BizManager.getInstance().getAllBizInfoList()) {
            biz.setScene(scene);
            biz.setRideTracking(rideTracking);
            biz.setTracking(true);
        }
        BizInfo first = BizManager.getInstance().getFirstBizInfo();
        if (first != null) {
            mApiServer.setDriverInfo(first.getDriverInfo());
        }
        SecurityGlobalTaskHandler.getInstance().start();
        addChecker(mLocationCheckers, CheckerFactory.getWarnAlertChecker(mLocationCallback), scene);
        addChecker(mLocationCheckers, CheckerFactory.getLocGpsChecker(), scene);
        addChecker(mLocationCheckers, new LocCollisionChecker(), scene);
        addChecker(mSensorCheckers, new SensorCollisionChecker(), scene);
        mTracking = true;
        if (rideTracking) {
            startRide();
        }
    }

    private <T> void addChecker(List<RiskDrivingChecker<T>> checkers, RiskDrivingChecker<T> checker, int scene) {
        if (checker.isSceneSupport(scene)) {
            checker.setOnCheckerListener(mCheckerListener);
            checkers.add(checker);
        }
    }

    /** Ends the tracking: the checkers stop, the businesses are no longer tracked, the ride ends. */
    public synchronized void stop() {
        for (RiskDrivingChecker<Location> checker : mLocationCheckers) {
            checker.onStop();
        }
        for (RiskDrivingChecker<SensorsData> checker : mSensorCheckers) {
            checker.onStop();
        }
        mLocationCheckers.clear();
        mSensorCheckers.clear();
        mTracking = false;
        mScene = -1;
        for (BizInfo biz : BizManager.getInstance().getAllBizInfoList()) {
            biz.setTracking(false);
            biz.setRideTracking(false);
        }
        stopRide();
        SecurityGlobalTaskHandler.getInstance().quit();
    }

    /** Starts tracking a ride (calls and over-speed points) when its toggle allows it. */
    public void startRide() {
        SafeRideTracker.getInstance().start();
    }

    public void stopRide() {
        SafeRideTracker.getInstance().stop();
    }

    public void onLocationUpdate(ILocation location) {
        if (location == null) {
            return;
        }
        boolean riding = SafeRideTracker.getInstance().isRunning();
        if (!riding && !mTracking) {
            return;
        }
        Location fix = new Location();
        fix.setProvider(location.getProvider());
        fix.setLatitude(location.getLatitude());
        fix.setLongitude(location.getLongitude());
        fix.setAccuracy(location.getAccuracy());
        fix.setBearing(location.getBearing());
        fix.setSpeed(location.getSpeed());
        fix.setTimeStamp(location.getTimeStamp());
        if (riding) {
            SafeRideTracker.getInstance().onLocationUpdate(fix);
        }
        for (RiskDrivingChecker<Location> checker : mLocationCheckers) {
            if (checker.isEnabled()) {
                checker.onDataUpdate(fix);
            }
        }
    }

    /** A batch of the motion sensors reaches the sensor checkers of the tracked scene. */
    public void onSensorDataUpdate(SensorsData data) {
        if (data == null || !mTracking) {
            return;
        }
        for (RiskDrivingChecker<SensorsData> checker : mSensorCheckers) {
            if (checker.isEnabled()) {
                checker.onDataUpdate(data);
            }
        }
    }
}
