/*
 * Caller-supplied values that sendRequest copies into the outgoing request parameters.
 */
package com.didi.loc.business.locatepoi;

public class LocatePoiParam {
    
    public String passengerId;

    public String mapSdkType;

    public String phoneNum;

    public String token;

    public String lang;
}
