/*
 * Request body with did, contact name, mobile number and an int relation code.
 */
package com.didi.alvilix.driver.base.module.support.request;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

@KeepClassMember
public class EmergencyContactRequest {
    public long did;
    public String name;
    public String mob;
    public int relation;
}
