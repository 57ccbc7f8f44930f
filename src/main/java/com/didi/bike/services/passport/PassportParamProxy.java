/*
 * Supplies an app id and a debug flag to the passport service.
 */
package com.didi.bike.services.passport;

public interface PassportParamProxy {
    int getAppId();
    boolean isDebug();
}
