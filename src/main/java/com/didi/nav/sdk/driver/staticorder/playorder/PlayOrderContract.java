/*
 * Groups empty view and model interfaces for the play-order screen; the presenter one only
 * inherits the base wait presenter methods.
 */
package com.didi.nav.sdk.driver.staticorder.playorder;

import com.didi.nav.sdk.driver.order.wait.BaseWaitContract;

public interface PlayOrderContract {
    interface IPlayOrderView {

    }

    interface IPlayOrderPresenter extends BaseWaitContract.IBaseWaitPresenter {

    }

    interface IPlayOrderModel {

    }
}
