package com.didichuxing.dfbasesdk.ottoevent;

/**
 * Posted on the SDK's bus (BusUtils) when the user leaves the face appeal's web page without
 * appealing.
 */
public class H5AppealCancelEvent {
}
