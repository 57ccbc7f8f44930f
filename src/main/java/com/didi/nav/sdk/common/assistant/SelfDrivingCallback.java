/*
 * Contract a self-driving page implements so that voice-assistant code can select or confirm an
 * end POI, switch traffic, and open suggestions for a query.
 */
package com.didi.nav.sdk.common.assistant;

import com.didi.map.sdk.assistant.action.bean.EndPoiData;
import com.sdk.poibase.SearchOperationStatusCallback;

public interface SelfDrivingCallback {

    boolean onEndPoiSelected(EndPoiData.BaseInfo selectedEndPoi);

    boolean onEndPoiConfirmed(EndPoiData.BaseInfo confirmedEndPoi);

    int setTrafficEnabled(boolean enabled);

    boolean onSugPage(String query, SearchOperationStatusCallback callback);
}
