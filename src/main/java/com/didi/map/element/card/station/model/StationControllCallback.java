/*
 * Business-layer callbacks for closing or querying the station card dialog and reporting a missing
 * boarding address.
 */
package com.didi.map.element.card.station.model;

/**
 * 上车点站牌卡片的业务层回调
 */
public interface StationControllCallback {

    void onCloseStationCardDialog();

    boolean isStationCardDialogShow();

    void onBoardAddressNotExists();
}
