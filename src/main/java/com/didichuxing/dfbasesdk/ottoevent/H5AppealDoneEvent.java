package com.didichuxing.dfbasesdk.ottoevent;

/**
 * Posted on the SDK's bus (BusUtils) when the face appeal's web page has sent the appeal, with
 * the appeal's status: 1 approved, 2 pending, any other value rejected.
 */
public class H5AppealDoneEvent {

    private final int status;

    public H5AppealDoneEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
