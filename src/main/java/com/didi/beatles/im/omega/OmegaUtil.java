package com.didi.beatles.im.omega;

/** Omega events of the IM SDK that count what is done. */
public final class OmegaUtil {

    private OmegaUtil() {
    }

    /** A message was sent in that business's session; {@code source} tells from where (2: the chat page). */
    public static void trackSendMsgOmega(int businessId, long sessionId, int source) {
        IMTraceUtil.addBusinessEvent("ddim_send_msg")
                .add("product_id", businessId)
                .add("sid", sessionId)
                .add("source", source)
                .report();
    }
}
