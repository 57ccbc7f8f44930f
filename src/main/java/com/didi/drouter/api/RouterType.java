package com.didi.drouter.api;

/** What a route table entry leads to. */
public enum RouterType {
    ACTIVITY, SERVICE, INTERCEPTOR
}
