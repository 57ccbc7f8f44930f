/*
 * Supplies the driver's id, token and phone number as strings.
 */
package com.didi.map.sdk.assistant.nav;

public interface IDriverInfo {

    String getDriverId();
    String getDriverToken();
    String getDriverPhone();
}
