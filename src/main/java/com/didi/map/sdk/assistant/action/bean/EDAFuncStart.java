package com.didi.map.sdk.assistant.action.bean;

/** The properties of the "how far is left" action: the reply, with {left_dis} and {left_time} to fill in. */
public class EDAFuncStart {
    public String eda_format;
}
