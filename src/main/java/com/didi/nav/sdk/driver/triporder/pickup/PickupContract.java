/*
 * Empty marker interfaces for the pickup model, presenter and view.
 */
package com.didi.nav.sdk.driver.triporder.pickup;

public interface PickupContract {

    interface IPickModel {

    }

    interface IPickupPresenter {

    }

    interface IPickupView {

    }
}
