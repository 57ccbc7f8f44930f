/*
 * Wait-page contract that adds a best-view flag and pass-way points.
 */
package com.didichuxing.map.maprouter.sdk.base;

import java.util.List;

public interface IWaitContract extends IContract{
    boolean isContainEndWhenBestView();
    List<PassWayPoint> getPassWayPoints();
}
