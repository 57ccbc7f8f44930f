/*
 * Body of the gender report post, filled by submitGenderReport with the current location.
 */
package com.didi.alvilix.driver.order.request;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

@KeepClassMember
public class SubmitGenderReportRequest {
    public long orderId;
    public long driverId;
    public double lat;
    public double lng;
    public Byte gender;
}
