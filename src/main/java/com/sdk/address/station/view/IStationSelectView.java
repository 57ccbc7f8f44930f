/*
 * Screen states a presenter switches the view between, plus a hook that starts a fresh airport
 * load.
 */
package com.sdk.address.station.view;

import java.util.List;

public interface IStationSelectView {

    <T> void showAirports(List<T> airports);

    void showLoading();

    void showEmptyView();

    void showErrorView();

    void reloadAirports();
}
