package com.didi.map.sdk.assistant.action.bean;

/** The properties of the "how long is left" action: the reply, with {left_dis} and {left_time} to fill in. */
public class ETAFuncStart {
    public String eta_format;
}
