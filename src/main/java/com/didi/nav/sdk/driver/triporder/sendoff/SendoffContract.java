/*
 * Empty interfaces that give the send-off leg's view, presenter and model their own types.
 */
package com.didi.nav.sdk.driver.triporder.sendoff;

public interface SendoffContract {

    interface ISendoffView {

    }

    interface ISendoffPresenter {

    }

    interface ISendoffModel {

    }
}
