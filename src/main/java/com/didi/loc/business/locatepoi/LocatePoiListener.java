/*
 * Receives a locate outcome: parsed stations on success, otherwise an error code.
 */
package com.didi.loc.business.locatepoi;

import com.sdk.poibase.model.poi.ReverseStationsInfo;

public interface LocatePoiListener {
    
    void onSuccess(ReverseStationsInfo rStationsInfo);
    
    void onError(int errno);
}
