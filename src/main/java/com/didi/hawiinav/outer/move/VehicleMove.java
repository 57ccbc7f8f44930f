package com.didi.hawiinav.outer.move;

import android.location.Location;

import com.didi.hawaii.log.HWLog;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Tells from the GPS fixes whether the car is moving or standing, for the illegal-parking
 * checks of the order pages: each fix goes into a window of the last fixes, and the callback
 * hears of each change of state with the window's valid fixes.
 */
public class VehicleMove {

    private static final String TAG = "VehicleMove";

    /** Not judged yet: too few fixes, or too few valid ones, since the start. */
    public static final int STATE_UNKNOWN = 0;
    public static final int STATE_MOVING = 1;
    public static final int STATE_STOPPED = 2;

    /** A valid fix moved when it lies this many metres from the valid fix before it ... */
    static final float MOVE_DISTANCE_METERS = 5f;
    /** ... or reports this speed (m/s, 5.4 km/h). */
    static final float MOVE_SPEED_MPS = 1.5f;

    private static final VehicleMove INSTANCE = new VehicleMove();

    /** The window, oldest first; an invalid fix stands as null. */
    private final LinkedList<Location> window = new LinkedList<>();
    private VehicleMoveParams params = new VehicleMoveParams();
    private IVehicleMove callback;
    private boolean started;
    private int moveState = STATE_UNKNOWN;

    public static VehicleMove getInstance() {
        return INSTANCE;
    }

    /** Starts judging afresh with the given window. */
    public synchronized void start(VehicleMoveParams params) {
        this.params = params != null ? params : new VehicleMoveParams();
        window.clear();
        moveState = STATE_UNKNOWN;
        started = true;
        HWLog.info(TAG, "start count=" + this.params.getCount() + " valid=" + this.params.getValidCnt()
                + " move=" + this.params.getMoveValidCnt());
    }

    /** Stops judging and forgets the window and the callback. */
    public synchronized void stop() {
        started = false;
        callback = null;
        window.clear();
        moveState = STATE_UNKNOWN;
    }

    public synchronized boolean isStart() {
        return started;
    }

    public synchronized void setCallback(IVehicleMove callback) {
        this.callback = callback;
    }

    public synchronized int getMoveState() {
        return moveState;
    }

    /** The last {@code max} valid fixes of the window, oldest first. */
    public synchronized List<Location> getLastGPSPoints(int max) {
        List<Location> valid = new ArrayList<>();
        for (Location fix : window) {
            if (fix != null) {
                valid.add(fix);
            }
        }
        return new ArrayList<>(valid.subList(Math.max(0, valid.size() - max), valid.size()));
    }

    /** Takes a fix into the window; nothing while stopped. */
    public void setGPSPoint(DIDILocation fix) {
        IVehicleMove told;
        List<Location> points;
        int state;
        synchronized (this) {
            if (!started || fix == null) {
                return;
            }
            window.addLast(fix.isValid() ? toLocation(fix) : null);
            while (window.size() > Math.max(1, params.getCount())) {
                window.removeFirst();
            }
            state = judge();
            if (state == STATE_UNKNOWN || state == moveState) {
                return;
            }
            moveState = state;
            told = callback;
            points = getLastGPSPoints(window.size());
        }
        HWLog.info(TAG, "state " + state);
        if (told != null) {
            told.Callback_VehicleMove(state, points);
        }
    }

    private int judge() {
        if (window.size() < params.getCount()) {
            return STATE_UNKNOWN;
        }
        int valid = 0;
        int moved = 0;
        Location before = null;
        for (Location fix : window) {
            if (fix == null) {
                continue;
            }
            valid++;
            if (before != null && (fix.distanceTo(before) >= MOVE_DISTANCE_METERS
                    || fix.getSpeed() >= MOVE_SPEED_MPS)) {
                moved++;
            }
            before = fix;
        }
        if (valid < params.getValidCnt()) {
            return STATE_UNKNOWN;
        }
        return moved >= Math.max(1, params.getMoveValidCnt()) ? STATE_MOVING : STATE_STOPPED;
    }

    private static Location toLocation(DIDILocation fix) {
        Location location = new Location(fix.getProvider());
        location.setLatitude(fix.getLatitude());
        location.setLongitude(fix.getLongitude());
        location.setSpeed(fix.getSpeed());
        location.setBearing(fix.getBearing());
        location.setAccuracy(fix.getAccuracy());
        location.setTime(fix.getTime());
        return location;
    }
}
