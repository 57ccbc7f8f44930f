/*
 * Body of the start-driving post: driver id, order id and the coverage-checked coordinates.
 */
package com.didi.alvilix.driver.order.request;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

@KeepClassMember
public class StartDrivingRequest {

    public long did;
    public long oid;
    public double lat;
    public double lng;
}
