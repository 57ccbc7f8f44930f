package com.mivalio.alvilix.driver.logic.setting.model;

/**
 * The state of the driver's long connection, as the bars show it; posted on the bus when it
 * changes.
 */
public enum NetObserver {
    NET_CONNECTED,
    NET_CONNECTING,
    NET_DISCONNECTED
}
