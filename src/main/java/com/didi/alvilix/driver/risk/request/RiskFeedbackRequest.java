/*
 * Body of the mid-way-closed feedback post, filled by submitMidWayClosedFeedback with the driver
 * id, the order and the vehicle details.
 */
package com.didi.alvilix.driver.risk.request;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

@KeepClassMember
public class RiskFeedbackRequest {
    public long orderId;
    public long driverId;
    public String vehicleNo;
    public int driverFeedbackKey;
    public Integer transmission;
    public String vehicleName;
    public String driverFeedbackMsg;
}
