/*
 * Tracks a Route's progress. It keeps the index of the current pass place, a default state for the
 * whole trip, and one state per pass place keyed by place id, each holding a remaining time and
 * distance. UNSET_VALUE in either field marks a state as expired, and the update methods then
 * refuse that state. Route drives this class: advancePassPoint moves the index and writes
 * UNSET_VALUE through the update methods, setEndPoi resets the default state, and setCurrentIndex
 * expires or resets the per-place states.
 */
package com.didi.hawiinav.route.data;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.didi.hawaii.utils.HWSystem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class RouteState {
    public static final int UNSET_VALUE = Integer.MIN_VALUE;

    public static class InnerDestinationState {
        public int distance;
        public final int destId;
        public int remainingTime;

        public InnerDestinationState(int id, int remainingTime, int distance) {
            this.destId = id;
            this.remainingTime = remainingTime;
            this.distance = distance;
        }

        public static int setDistance(InnerDestinationState state, int distance) {
            state.distance = distance;
            return distance;
        }

        public static int setRemainingTime(InnerDestinationState state, int remainingTime) {
            state.remainingTime = remainingTime;
            return remainingTime;
        }

        public int getDestId() {
            return this.destId;
        }

        /**
         * An expired state reads as 0 here, even though the field holds UNSET_VALUE;
         * getRemainingTime does the same.
         */
        public int getDistance() {
            if (this.isExpired()) return 0;
            return this.distance;
        }

        public int getRemainingTime() {
            if (this.isExpired()) return 0;
            return this.remainingTime;
        }

        /**
         * Expired when either value is UNSET_VALUE, so writing it to only one field is enough.
         */
        public boolean isExpired() {
            return this.remainingTime == RouteState.UNSET_VALUE || this.distance == RouteState.UNSET_VALUE;
        }

        /**
         * Writes both values with no expiry check, so it also revives an expired state.
         */
        public void update(int remainingTime, int distance) {
            this.remainingTime = remainingTime;
            this.distance = distance;
        }
    }

    public boolean started;
    public long lastUpdateTime;
    /**
     * -1 before the first pass place. The field is volatile, so reads on other threads see the
     * latest index.
     */
    public volatile int currentIndex = -1;
    @NonNull
    public final InnerDestinationState defaultState;
    @SuppressLint(value={"UseSparseArrays"})
    public final Map<Integer, InnerDestinationState> destinations;
    public final Route route;

    /**
     * Reads defaultTimeMinutes and defaultRange from the route, so Route sets both before it
     * builds its state. An initialTime above 0 is used as the time unchanged; otherwise minutes
     * are turned into seconds, so 10 minutes gives 600.
     */
    public RouteState(Route route) {
        this.destinations = new HashMap<Integer, InnerDestinationState>();
        this.route = route;
        if (route.initialTime > 0) {
            this.defaultState = new InnerDestinationState(-1, route.initialTime, route.defaultRange);
        } else {
            this.defaultState = new InnerDestinationState(-1, route.defaultTimeMinutes * 60, route.defaultRange);
        }
    }

    public void clearDestinations() {
        destinations.clear();
    }

    public InnerDestinationState getDefaultState() {
        return this.defaultState;
    }

    public long getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    public InnerDestinationState getDestination(int id) {
        return this.destinations.get(id);
    }

    public boolean isStarted() {
        return this.started;
    }

    /**
     * Clears started and moves the index. Every place state whose key is at or below the new index
     * is expired; the rest get fresh defaults. Example with index 2, 10 default minutes and a
     * range of 500: keys 1 and 2 become UNSET_VALUE, and key 3 becomes 600 and 500. Null entries
     * are skipped.
     */
    public void setCurrentIndex(int nextIndex) {
        this.started = false;
        this.currentIndex = nextIndex;
        Iterator<Map.Entry<Integer, InnerDestinationState>> iterator = this.destinations.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, InnerDestinationState> next = iterator.next();
            InnerDestinationState state = next.getValue();
            if (state == null) continue;
            if (next.getKey() <= this.currentIndex) {
                InnerDestinationState.setDistance(state, Integer.MIN_VALUE);
                InnerDestinationState.setRemainingTime(state, Integer.MIN_VALUE);
                continue;
            }
            state.update(this.route.defaultTimeMinutes * 60, this.route.defaultRange);
        }
    }

    public void resetDefaultState() {
        this.defaultState.update(this.route.defaultTimeMinutes * 60, this.route.defaultRange);
    }

    /**
     * Refuses an expired default state. After a caller writes UNSET_VALUE here, as
     * Route.advancePassPoint does past the last pass place, later updates return false until
     * resetDefaultState runs.
     */
    public boolean updateDefaultState(int remainingTime, int distance) {
        if (this.defaultState.isExpired()) {
            return false;
        }
        this.markUpdated();
        InnerDestinationState.setRemainingTime(this.defaultState, remainingTime);
        InnerDestinationState.setDistance(this.defaultState, distance);
        return true;
    }

    /**
     * Sets started and stamps the time of the latest accepted update.
     */
    public final void markUpdated() {
        if (!this.started) {
            this.started = true;
        }
        this.lastUpdateTime = HWSystem.currentTime();
    }

    /**
     * False for an unknown id or an expired state. Otherwise it stamps the update and stores the
     * values; passing UNSET_VALUE expires the state.
     */
    public boolean updateDestinationState(int destId, int remainingTime, int distance) {
        InnerDestinationState state = this.destinations.get(destId);
        if (state == null) {
            return false;
        }
        if (state.isExpired()) {
            return false;
        }
        this.markUpdated();
        InnerDestinationState.setDistance(state, distance);
        InnerDestinationState.setRemainingTime(state, remainingTime);
        return true;
    }
}
