/*
 * One string constant, implicitly public static final, naming an event.
 */
package com.didi.alvilix.driver.omega;

public interface OMGEventOneAlarm {
    String sosEnterCk = "desd_d_x_sos_enter_ck";
}
