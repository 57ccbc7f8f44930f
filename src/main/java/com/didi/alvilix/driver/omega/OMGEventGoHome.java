/*
 * Two implicitly static final string constants used as event names.
 */
package com.didi.alvilix.driver.omega;

public interface OMGEventGoHome {
    String busSearchCk = "desd_d_bus_search_ck";
    String returnCarsharingCk = "desd_d_return_carsharing_ck";

}
