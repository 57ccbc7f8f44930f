package com.didi.beatles.im.omega;

import java.util.Map;

/** The chat page's message events to Omega, each with the chat's user and business. */
public final class IMMsgOmega {

    private static final IMMsgOmega INSTANCE = new IMMsgOmega();

    private volatile long uid;
    private volatile int businessId = -1;

    private IMMsgOmega() {
    }

    public static IMMsgOmega getInstance() {
        return INSTANCE;
    }

    /** The chat page opened for that user (without the user id's flag bit) and business. */
    public void init(long uid, int businessId) {
        this.uid = uid;
        this.businessId = businessId;
    }

    public void track(String eventId, Map<String, ?> params) {
        IMTraceUtil.addBusinessEvent(eventId)
                .add("uid", uid)
                .add("product_id", businessId)
                .add(params)
                .report();
    }
}
