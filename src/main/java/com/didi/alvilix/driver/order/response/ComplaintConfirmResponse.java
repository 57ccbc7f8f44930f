/*
 * Reply shape holding an int flag, allowComplain, and a message.
 */
package com.didi.alvilix.driver.order.response;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

@KeepClassMember
public class ComplaintConfirmResponse {
    public int allowComplain;
    public String msg;

}
