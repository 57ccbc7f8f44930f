/*
 * Supplies page, entrance-page and caller ids that DepartureTrack reports and uses to choose event
 * names.
 */
package com.didi.sdk.map.mappoiselect.track;

public interface IConfigInfoProvider {
    String PAGE_ID_PICKUP_COMFIRM = "pickupconfirm";
    String PAGE_ID_HOME = "homepage";
    String PAGE_ID_HOME_V8 = "homepage_v8";


    String getPageId();

    String getEntrancePageId();

    String getCallerId();
}
