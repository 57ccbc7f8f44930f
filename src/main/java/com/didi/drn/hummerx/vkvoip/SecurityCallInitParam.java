/*
 * Values setup takes from JavaScript: role and two alert switches.
 */
package com.didi.drn.hummerx.vkvoip;

public class SecurityCallInitParam {

    public int role;

    public boolean showGuideAlert;

    public boolean showCallAlert;
}
