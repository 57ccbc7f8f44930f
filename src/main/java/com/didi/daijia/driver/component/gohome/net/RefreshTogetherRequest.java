package com.didi.daijia.driver.component.gohome.net;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

/**
 * Field names are the request's JSON keys.
 */
@KeepClassMember
public class RefreshTogetherRequest {
    public long did;
    public double lat;
    public double lng;
}
