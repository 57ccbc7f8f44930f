/*
 * Base contract that all page contracts extend: non-null start and end points, plus passenger and
 * order info.
 */
package com.didichuxing.map.maprouter.sdk.base;

import androidx.annotation.NonNull;

import com.didichuxing.map.maprouter.sdk.base.biz.OrderInfo;

public interface IContract {
    @NonNull Point getStartPoint();

    @NonNull Point getEndPoint();

    PassengerInfo getPassengerInfo();

    OrderInfo getOrderInfo();
}
