/*
 * Request body for the call report: the driver id plus the call records as a JSON string.
 */
package com.didi.alvilix.driver.module.saferide.request;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

@KeepClassMember
public class SafeRideCallRequest {
    public long did;
    public String callEvents;
}
