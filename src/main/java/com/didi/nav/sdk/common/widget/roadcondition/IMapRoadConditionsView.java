/*
 * Defines what the road-conditions holder needs from a bar view: height, color blocks, progress
 * percent, visibility, vehicle gray state and cleanup. The traffic icon, reset and presenter hooks
 * default to doing nothing.
 */
package com.didi.nav.sdk.common.widget.roadcondition;

import android.content.Context;

import com.didi.nav.sdk.common.navigation.DiDiNavigationContract;

import java.util.List;

public interface IMapRoadConditionsView {
    void refresh();

    void clearView();

    void setHeight(int height);

    void setColorBlocks(List<MapRoadConditionsDataHandler.ColorBlock> list);

    void setPercent(float percent);

    void show();

    void hide();

    Context getAppContext();

    default void setTrafficIcons(List<WithTrafficIcon> list) {
    }

    default void onReset() {
    }

    void setVehicleGray(boolean gray);

    void destory();

    default void setNavigationPresenter(DiDiNavigationContract.INavigationPresenter presenter){

    }
}
