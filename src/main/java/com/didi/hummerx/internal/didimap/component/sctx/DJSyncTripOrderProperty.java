package com.didi.hummerx.internal.didimap.component.sctx;

import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty;

import java.util.ArrayList;

/**
 * The order a script sync trip follows; a change is made on a copy, so the trip manager is handed
 * a new object.
 */
public class DJSyncTripOrderProperty extends SyncTripOrderProperty {

    /** A copy with its own way-point list (the points themselves are shared). */
    public DJSyncTripOrderProperty cloneProperty() {
        DJSyncTripOrderProperty copy = new DJSyncTripOrderProperty();
        copy.bizType = bizType;
        copy.accKey = accKey;
        copy.token = token;
        copy.driverId = driverId;
        copy.orderId = orderId;
        copy.orderStage = orderStage;
        copy.isDriverArrived = isDriverArrived;
        copy.orderStartPoint = orderStartPoint;
        copy.orderStartPosition = orderStartPosition;
        copy.orderGetOnPoint = orderGetOnPoint;
        copy.orderGetOnPosition = orderGetOnPosition;
        copy.orderDestPoint = orderDestPoint;
        copy.orderDestPosition = orderDestPosition;
        copy.orderApproachPoints = orderApproachPoints == null ? null : new ArrayList<>(orderApproachPoints);
        return copy;
    }
}
