/*
 * Pairs the extended send-off view and presenter. The presenter drives the message view, the zoom
 * button and teardown through the view, and the view forwards reset-zoom and report clicks to the
 * presenter.
 */
package com.didi.nav.sdk.driver.triporder.sendoff_ex;

import com.didi.nav.sdk.driver.IBaseDriverView;

public interface SendoffExContract {

    public interface ISendoffExView<T> extends IBaseDriverView<T> {

        void showMsgView();

        void hideMsgView();

        void setBottomViewVisible(boolean visible);

        void stop();
    }

    public interface ISendoffExPresenter {
        void onItemSelected(int code);

        void onExitClicked();
    }
}
