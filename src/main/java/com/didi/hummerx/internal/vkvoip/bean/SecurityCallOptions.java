/*
 * Options JS passes when creating the component: whether to show the call and guide alerts, both
 * off by default, and the role, passenger (0) unless set.
 */
package com.didi.hummerx.internal.vkvoip.bean;

import java.io.Serializable;

public class SecurityCallOptions implements Serializable {

    public static final int ROLE_PASSENGER = 0;
    public static final int ROLE_DRIVER = 1;

    public boolean showGuideAlert = false;
    public boolean showCallAlert = false;
    public int role = ROLE_PASSENGER;

    @Override
    public String toString() {
        return "SecurityCallOptions{" +
                "showGuideAlert=" + showGuideAlert +
                ", showCallAlert=" + showCallAlert +
                ", role=" + role +
                '}';
    }
}
