/*
 * Order contract that adds an in-progress check and the order's pass-way points to IContract.
 */
package com.didichuxing.map.maprouter.sdk.base;

import java.util.List;

/**
 * 出门单
 */
public interface IOrderContract extends IContract {
    /**
     * 是否进入了出门单的行程
     */
    boolean isOrderInProgress();

    List<PassWayPoint> getPassWayPoints();
}
