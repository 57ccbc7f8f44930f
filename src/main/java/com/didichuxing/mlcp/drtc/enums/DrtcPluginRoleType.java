package com.didichuxing.mlcp.drtc.enums;

/** Whether a plugin handle sends the local media (publisher) or receives a remote feed (subscriber). */
public enum DrtcPluginRoleType {
    PublisherRole,
    SubscriberRole
}
