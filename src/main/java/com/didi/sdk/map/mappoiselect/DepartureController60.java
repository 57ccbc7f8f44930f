package com.didi.sdk.map.mappoiselect;

import com.didi.common.map.model.Padding;
import com.didi.map.element.draw.fence.FenceManagement;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.model.DepartureLatLngInfo;
import com.sdk.poibase.model.RpcPoi;

/**
 * The 6.0 departure flow (the pickup-confirm page, the Hummer departure component): the pin, its
 * recommended points and fences as in the 8.0 flow, with the 6.0 loading task, which also draws
 * the business's fences around the start point and hands a start point with a parking line to the
 * page ({@link DepartureParkingCallBack}).
 */
public class DepartureController60 extends DepartureController80 {

    /** Told when the start point has a parking line to draw, and when it has none any more. */
    public interface DepartureParkingCallBack {
        void onGetParkingLine(RpcPoi rpcPoi);

        void onRemoveParkingLine();
    }

    private final FenceManagement fenceManagement;

    public DepartureController60(IDepartureParamModel departureParam) {
        super(departureParam);
        fenceManagement = new FenceManagement(departureParam.getContext(), departureParam.getMap());
    }

    /** The business fences of the start point, which the 6.0 loading task draws. */
    public FenceManagement getFenceManagement() {
        return fenceManagement;
    }

    @Override
    protected DepartureControllerType getControllerType() {
        return DepartureControllerType.DEPARTURE_V6;
    }

    @Override
    protected void performLoadingTask(DepartureLatLngInfo pin, boolean move2NearestPoint, int taskId,
                                      boolean move2AdsorbPoint, boolean needNotify) {
        DepartureLoadingTask60.performNewTask(pin, this, move2NearestPoint, taskId, move2AdsorbPoint, needNotify);
    }

    @Override
    protected void performReverseTask(DepartureLatLngInfo pin, boolean move2NearestPoint, int taskId, boolean needNotify) {
        DepartureLoadingTask60.performNewTask(pin, this, move2NearestPoint, taskId, needNotify);
    }

    /**
     * As the four-argument form; when the driver's own touch chose the point, the departure
     * counts as moved by the driver.
     */
    public void updateRecommendDepartureMarksAndAdsorb(RpcPoi nextAdsorbDepartureAddress, Padding targetPadding,
                                                       boolean needAnimate, Float targetLevel, boolean isMapTouch) {
        if (isMapTouch) {
            setHasDragged(true);
        }
        updateRecommendDepartureMarksAndAdsorb(nextAdsorbDepartureAddress, targetPadding, needAnimate, targetLevel);
    }

    @Override
    public synchronized void stop() {
        super.stop();
        fenceManagement.detachFromMap();
    }
}
