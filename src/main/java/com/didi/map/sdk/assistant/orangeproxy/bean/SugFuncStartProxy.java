package com.didi.map.sdk.assistant.orangeproxy.bean;

/**
 * The properties of the "open the address search" action: the place the user spoke, which the
 * host puts into its search box.
 */
public class SugFuncStartProxy {

    public String sug_query;
}
