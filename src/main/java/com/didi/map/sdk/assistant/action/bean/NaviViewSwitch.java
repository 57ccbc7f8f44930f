package com.didi.map.sdk.assistant.action.bean;

/** The properties of the navigation view switch action: the view angle asked for. */
public class NaviViewSwitch {
    public String view_angle;
}
