package com.didi.beatles.im.access.core;

/**
 * What the IM push side knows of the chat page: the session the open page shows (0 while none),
 * whose incoming messages are being read as they come.
 */
public final class IMPushEngine {

    public static volatile long holdMessageSessionId;

    private IMPushEngine() {
    }

    /**
     * The main page was opened from an IM push (its extras carry the chat's business param under
     * IMEngine's key): that chat's business pulls its new messages, off the main thread, so the
     * unread counts are current. Other extras are left alone; false then.
     */
    public static boolean parseIMPushInMainActivity(android.os.Bundle extras) {
        if (extras == null || !extras.containsKey(com.didi.beatles.im.access.IMEngine.EXTRA_BUSINESS_PARAM)) {
            return false;
        }
        Object param = extras.get(com.didi.beatles.im.access.IMEngine.EXTRA_BUSINESS_PARAM);
        if (!(param instanceof com.didi.beatles.im.module.entity.IMBusinessParam)) {
            return false;
        }
        final int businessId = ((com.didi.beatles.im.module.entity.IMBusinessParam) param).getBusinessId();
        new Thread(new Runnable() {
            @Override
            public void run() {
                com.didi.beatles.im.access.IMEngine.pullMessagesSync(businessId);
            }
        }, "im-push").start();
        return true;
    }
}
