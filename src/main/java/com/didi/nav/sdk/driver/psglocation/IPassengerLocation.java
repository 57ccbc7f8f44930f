/*
 * Declares a passenger-location poller. A supplier listener gives the passengers to track, change
 * listeners receive updated lists, setPollInterval sets the cadence, and start, stop, pause,
 * resume and destroy control its life.
 */
package com.didi.nav.sdk.driver.psglocation;

import com.didichuxing.map.maprouter.sdk.base.PassengerInfo;

import java.util.List;

/**
 * 乘客位置轮询封装
 */
public interface IPassengerLocation {

    interface GetPassengerListener {
        List<PassengerInfo> getPassengerInfoList();
    }

    void setGetPassengerListener(GetPassengerListener listener);

    interface PsgLocChangeListener {
        void onPassengerLocationChanged(List<PassengerInfo> passengers);
    }

    void addPsgLocChangeListener(PsgLocChangeListener listener);

    public void setPollInterval(int interval);

    void resume();

    void pause();

    void destroy();

    List<PassengerInfo> getPassengers();

    public void start();

    public void stop();

}
