/*
 * Contract for asynchronous passenger-location lookups: an implementation takes a passenger list
 * and hands a resulting list to the nested callback.
 */
package com.didi.nav.sdk.driver.psglocation.model;

import com.didichuxing.map.maprouter.sdk.base.PassengerInfo;

import java.util.List;

public interface IPsgLocationModel {
    //查询乘客位置回调
    interface PsgLocationCallback {
        void onPassengerLocationsResult(List<PassengerInfo> result);
    }

    void requestPassengerLocations(List<PassengerInfo> psg, PsgLocationCallback callback);
}
