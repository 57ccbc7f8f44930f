package com.didi.map.sdk.assistant.action.bean;

/** The properties of the navigation mode switch action: the mode asked for. */
public class NaviModeSwitch {
    public String navi_mode;
}
