package com.didi.hawiinav.v2.request.params;

/**
 * The driver's route preferences that a route request carries (NaviRequestBuilder turns them into
 * the request's route strategy): arrive fastest, let the server recommend, time first, highway
 * first, avoid jams, the charge choice (accept, reject or avoid tolls) and avoid restricted roads.
 * All are off until the caller sets them.
 */
public class RouteStrategy {
    public boolean rapidArrival;
    public boolean autoRecommend;
    public boolean timeFirst;
    public boolean highwayFirst;
    public boolean avoidJam;
    public boolean acceptCharge;
    public boolean rejectCharge;
    public boolean avoidCharge;
    public boolean avoidRestrict;

    public boolean isRapidArrival() {
        return this.rapidArrival;
    }

    public boolean isAutoRecommend() {
        return this.autoRecommend;
    }

    public boolean isTimeFirst() {
        return this.timeFirst;
    }

    public boolean isHighwayFirst() {
        return this.highwayFirst;
    }

    public boolean isAvoidJam() {
        return this.avoidJam;
    }

    public boolean isAcceptCharge() {
        return this.acceptCharge;
    }

    public boolean isRejectCharge() {
        return this.rejectCharge;
    }

    public boolean isAvoidCharge() {
        return this.avoidCharge;
    }

    public boolean isAvoidRestrict() {
        return this.avoidRestrict;
    }
}
