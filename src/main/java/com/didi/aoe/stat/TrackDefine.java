/*
 * Constant keys and event names shared by tracking calls, including the init and release events.
 */
package com.didi.aoe.stat;

public interface TrackDefine {
    String EMPTY = "";
    String KEY_MODULE_TAG = "key_module_tag";
    String TIME_COST = "timec";
    String CPU = "cpu";
    String EVENT_INIT = "aoe_event_init";
    String EVENT_RELEASE = "aoe_event_release";
}
