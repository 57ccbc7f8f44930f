package com.didi.nav.sdk.driver.staticorder.wait;

import com.didi.nav.sdk.driver.order.wait.BaseWaitContract;
import com.didi.nav.sdk.driver.psglocation.IPassengerLocation;

/**
 * Contract for the wait page: view controls for the wait widget and confirm and cancel actions for
 * the presenter.
 */
public interface WaitContract {
    interface IWaitView extends IPassengerLocation.GetPassengerListener {
        int getZoomStatus();

        void setWaitVisible(boolean isWaitVisible);

        /**
         * The value is passed unchanged to the widget's updateZoomButton as the zoom status.
         */
        void setWaitVisibleWithMargin(boolean isWaitVisible, int marginValue);

        void onHidden();

        void onWaitCleared();

        void clearMsgView();

        void dismissWidget();

        void stop();

        /** The hint that the zoom button now shows the whole trip, and its end. */
        void showZoomTip();

        void hideZoomTip();

        /** The host's message view comes back over the wait page. */
        void onMsgViewShow();
    }

    interface IWaitPresenter extends BaseWaitContract.IBaseWaitPresenter {
        void onConfirmClick();

        void onCancelClick();
    }

    interface IWaitModel {

    }
}
