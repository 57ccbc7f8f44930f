/*
 * Holds the business type, access key and caller id that configure the departure pickup
 * controller.
 */
package com.didi.hummerx.internal.didimap.component.departure;

import java.io.Serializable;

public class DepartureOption implements Serializable {
    public int bizType = 261;//业务类型
    public String acckey = "YOUR_ACCESS_KEY";//accessKey
    public String callerId = "didi_alvilix_departure";//caller标识符
}
