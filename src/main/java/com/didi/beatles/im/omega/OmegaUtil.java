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

    /** An event of the message notice that floats over the app, about that message. */
    public static void trackFloatWindowOmega(String eventId, com.didi.beatles.im.module.entity.IMMessage msg) {
        trackFloatWindowOmega(eventId, msg, null);
    }

    /** As {@link #trackFloatWindowOmega(String, com.didi.beatles.im.module.entity.IMMessage)}, with more parameters. */
    public static void trackFloatWindowOmega(String eventId, com.didi.beatles.im.module.entity.IMMessage msg,
                                             java.util.Map<String, ?> params) {
        IMTraceUtil.BusinessEvent event = IMTraceUtil.addBusinessEvent(eventId);
        if (msg != null) {
            event.add("sid", msg.getSid()).add("sid_type", msg.getSidType()).add("msg_type", msg.getType())
                    .add("uniq_msg_id", msg.getCloudUniqueMsgId());
        }
        if (params != null) {
            for (java.util.Map.Entry<String, ?> entry : params.entrySet()) {
                event.add(entry.getKey(), entry.getValue());
            }
        }
        event.report();
    }
}
