/*
 * Groups three nested role interfaces for one screen; only the view role declares a method, which
 * toggles pass-point visibility.
 */
package com.didi.nav.sdk.driver.prospect.trip;

public interface ProspectContract {

    interface IProspectTripPresenter {

    }

    interface IProspectTripView {
        void setPassPointsVisible(boolean visible);
    }

    interface IProspectTripModel {

    }
}
