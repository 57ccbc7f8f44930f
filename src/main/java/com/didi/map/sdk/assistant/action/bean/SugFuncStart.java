package com.didi.map.sdk.assistant.action.bean;

/** The properties of the "open the address search" action: the place the user spoke. */
public class SugFuncStart {
    public String sug_query;
}
