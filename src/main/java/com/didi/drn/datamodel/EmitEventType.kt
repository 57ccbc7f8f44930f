package com.didi.drn.datamodel

/**
 * Kind of an event that native code sends to JS; its name travels as "eventType" with the event:
 * GLOBAL for app-wide events (APP_ACTIVE, APP_BACKGROUND), RN_CONTAINER for the container's own
 * events (RN_CONTAINER_APPEAR, RN_CONTAINER_DISAPPEAR), BUSINESS for events the business calls.
 */
enum class EmitEventType {
    GLOBAL,
    RN_CONTAINER,
    BUSINESS
}
