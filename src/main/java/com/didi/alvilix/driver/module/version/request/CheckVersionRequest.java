/*
 * Request body for a version check, with business type, user type and version preset.
 */
package com.didi.alvilix.driver.module.version.request;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

@KeepClassMember
public class CheckVersionRequest {
    public int bizType = 1;
    public int userType = 2;
    public String version = "8.13.0";
    public int cityId;
}
