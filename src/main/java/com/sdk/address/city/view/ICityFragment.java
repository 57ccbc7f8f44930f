/*
 * Declares a view contract, extending IView, that is told which city to display.
 */
package com.sdk.address.city.view;

import com.sdk.address.fastframe.IView;
import com.sdk.poibase.model.city.RpcCity;

public interface ICityFragment extends IView {
    /**
     * 展示城市
     *
     * @param city 当前选中的city
     */
    void showCity(RpcCity city) ;
}
