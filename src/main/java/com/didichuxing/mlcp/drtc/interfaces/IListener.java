package com.didichuxing.mlcp.drtc.interfaces;

/**
 * What every listener of the RTC SDK is; a ListenerList keeps them and drops them by type.
 */
public interface IListener {
}
