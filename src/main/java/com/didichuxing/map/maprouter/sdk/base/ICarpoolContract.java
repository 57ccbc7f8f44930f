package com.didichuxing.map.maprouter.sdk.base;

import androidx.annotation.NonNull;

import java.util.List;

public interface ICarpoolContract extends ISctxContract {

    boolean isCarpoolEnabled();

    /**
     * @return the carpool kind; passengers of kind 1 have their own display switch while waiting
     */
    int getCarpoolType();

    @NonNull
    List<CarpoolWayPoint> getWayPoints();

    /**
     * @param leftDistance 下一个目的地的剩余距离
     */
    void onLeftDistance(int leftDistance);
}
