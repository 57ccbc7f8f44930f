/*
 * Declares the wait screen's presenter and view contracts: the presenter adds best-view reset,
 * report clicks and margin callbacks, and the view adds message, zoom-button and stop hooks.
 */
package com.didi.nav.sdk.driver.prospect.wait;

import com.didi.nav.sdk.driver.order.wait.BaseWaitContract;

public interface ProspectWaitContract {
    interface IProspectWaitModel {
    }

    interface IProspectWaitPresenter extends BaseWaitContract.IBaseWaitPresenter {

        void resetToBestView();

        void reportBestViewClick();

        @Override
        void onTopMarginChanged(int topMargin);

        @Override
        void onBottomMarginChanged(int bottomMargin);
    }

    interface IProspectWaitView {

        void refreshMsgView();

        void dismissWidget();

        /**
         * Called by the presenter when a map touch starts or ends.
         */
        void setZoomVisible(boolean visible);

        void stop();
    }
}
