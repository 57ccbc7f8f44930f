/*
 * Actions the city picker view asks of its presenter: loading, displaying, switching tabs and
 * filtering by keyword.
 */
package com.sdk.address.city.presenter;

import com.sdk.poibase.model.city.RpcCity;

import java.util.ArrayList;

/**
 * 城市模块的 Presenter
 */

public interface ICityPresenter {


    void loadCities(int productId, boolean showAll, boolean gather);

    void showCities(ArrayList<RpcCity> cities);

    void switchTab(int tabIndex);

    void filterCities(String key);
}
