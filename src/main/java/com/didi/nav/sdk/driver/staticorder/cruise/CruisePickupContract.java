/*
 * Declares the cruise pickup roles: an empty model marker, the view operations the presenter calls
 * (zoom button, message view, stop, passenger list), and the presenter callbacks that the widget
 * buttons trigger on top of the base wait presenter.
 */
package com.didi.nav.sdk.driver.staticorder.cruise;

import com.didi.nav.sdk.driver.order.wait.BaseWaitContract;
import com.didichuxing.map.maprouter.sdk.base.PassengerInfo;

import java.util.List;

public interface CruisePickupContract {

    interface ICruisePickupModel {
    }

    interface ICruisePickupView {
        void setZoomEnabled(boolean enabled);

        void showMessageView();

        void hideMessageView();

        void stop();

        List<PassengerInfo> getPassengerInfoList();
    }

    interface ICruisePickupPresenter extends BaseWaitContract.IBaseWaitPresenter {
        void onResetZoom();

        void onReportClicked();
    }
}
