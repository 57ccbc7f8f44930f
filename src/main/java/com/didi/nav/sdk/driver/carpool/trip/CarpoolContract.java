/*
 * Groups the carpool trip interfaces; only the view declares methods, which flag a trip with no
 * waypoints and expose the main view.
 */
package com.didi.nav.sdk.driver.carpool.trip;

import com.didi.nav.sdk.IMapRouterContract;

public interface CarpoolContract {
    interface ICarpoolTripView {
        void setNoWayPoints(boolean b);

        IMapRouterContract.IViewInternal getMainView();
    }

    interface ICarpoolTripPresenter {
    }

    interface ICarpoolTripModel {
    }
}
