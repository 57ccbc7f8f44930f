package com.didi.sdk.map.mappoiselect.extra;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.sdk.map.mappoiselect.DepartureType;
import com.sdk.poibase.model.RpcPoi;

/**
 * What the page that picks a departure point hands to the departure controllers and loading
 * tasks: who asks (user, product line, app), on which map, and the trip's start and end. The
 * members with a body are the ones a page may leave out: they then keep the plain pick-up pin.
 */
public interface IDepartureParamModel extends IUserProfileModel, IDepartureInfoModel {

    String getAcckey();

    int getBizId();

    Context getContext();

    Map getMap();

    String getMapSdkType();

    RpcPoi getStartPoi();

    RpcPoi getDestPoi();

    boolean isPassengerApp();

    default String getAccessKeyId() {
        return "";
    }

    default DepartureType getDepartureType() {
        return DepartureType.DEFAULT;
    }

    default boolean isRoaming() {
        return false;
    }

    default boolean showInvalidPoi() {
        return false;
    }

    default boolean getSupportRespectOldMode() {
        return false;
    }

    default boolean isVisitorMode() {
        return false;
    }

    /** filter_rec of the start-point request; 0 asks for the recommended points unfiltered. */
    default int getFilterRec() {
        return 0;
    }

    /** The page id that recommended-destination tracking is reported under; empty for none. */
    default String getRecDestinationPageId() {
        return "";
    }

    default boolean isDepartureV8() {
        return false;
    }
}
