/*
 * A plain mutable record of one passenger-route sync. routeId and syncTime default to -1 until
 * set, and isSynced defaults to false. NavigationFlag treats any non-null instance as sync being
 * on.
 */
package com.didi.hawiinav.outer.wrapper;

public class DriverSyncPassengerRouteStatus {
    public long routeId = -1;// 当前需要同步的任务路线id
    public boolean isSynced = false;// 是否同步过
    public long syncTime = -1;// 最近一次同步的时间

    public long getRouteId() {
        return this.routeId;
    }

    public long getSyncTime() {
        return this.syncTime;
    }

    public boolean isSynced() {
        return this.isSynced;
    }

    public void setRouteId(long routeId) {
        this.routeId = routeId;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    public void setSynced(boolean synced) {
        this.isSynced = synced;
    }
}
