package com.didi.sdk.map.mappoiselect;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.model.DepartureLatLngInfo;

/**
 * The 5.0 departure flow: the pin and its recommended points as in the 8.0 flow, the address for
 * the pin looked up by the 5.0 loading task, each stored address marked as found by this flow.
 */
public class DepartureController extends DepartureController80 {

    /** What a page hears of its departure: the lookup starting, its result or failure, drags. */
    public interface OnDepartureAddressChangedListener {
        void onDepartureLoading(LatLng pinLocation, String coordinateType);

        void onDepartureAddressChanged(DepartureAddress departureAddress);

        void onDepartureCityChanged(DepartureAddress departureAddress);

        void onFetchAddressFailed(LatLng pinLocation);

        void onStartDragging();
    }

    public DepartureController(IDepartureParamModel departureParam) {
        super(departureParam);
    }

    @Override
    protected DepartureControllerType getControllerType() {
        return DepartureControllerType.DEPARTURE_V5;
    }

    @Override
    protected void performLoadingTask(DepartureLatLngInfo pin, boolean move2NearestPoint, int taskId,
                                      boolean move2AdsorbPoint, boolean needNotify) {
        DepartureLoadingTask.performNewTask(pin, this, move2NearestPoint, taskId, move2AdsorbPoint, needNotify);
    }

    @Override
    protected void performReverseTask(DepartureLatLngInfo pin, boolean move2NearestPoint, int taskId, boolean needNotify) {
        DepartureLoadingTask.performNewTask(pin, this, move2NearestPoint, taskId, needNotify);
    }
}
