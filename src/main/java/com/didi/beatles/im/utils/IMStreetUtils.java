package com.didi.beatles.im.utils;

import android.os.SystemClock;
import android.text.TextUtils;

import com.didi.beatles.im.api.entity.IMOrderStatusChangeBody;
import com.didi.beatles.im.module.IMMessageModule;
import com.didi.beatles.im.module.entity.IMMessage;
import com.didi.beatles.im.module.entity.IMSession;

import java.util.List;

/** The street view pictures of a chat: how often one may be sent, and whether a session shows one. */
public final class IMStreetUtils {

    /** The least time between two street view sends. */
    static final long CLICK_INTERVAL_MS = 10_000L;

    private static long sLastClick = -CLICK_INTERVAL_MS;

    private IMStreetUtils() {
    }

    /** Whether a street view picture may be sent now; a yes counts as the send, so a second one waits the interval. */
    public static synchronized boolean canClickStreetView() {
        long now = SystemClock.elapsedRealtime();
        if (now - sLastClick < CLICK_INTERVAL_MS) {
            return false;
        }
        sLastClick = now;
        return true;
    }

    /** Whether one of the session's recent messages is an order status card with a street view picture. */
    public static boolean containsStreetImage(IMSession session) {
        List<IMMessage> messages = session == null ? null : session.getRecentMessages();
        if (messages == null) {
            return false;
        }
        for (IMMessage message : messages) {
            if (message == null || message.getType() != IMMessageModule.TYPE_ORDER_STATUS_CARD) {
                continue;
            }
            IMOrderStatusChangeBody body = IMJsonUtil.objectFromJson(message.getContent(), IMOrderStatusChangeBody.class);
            if (body != null && body.streetImage != null && !TextUtils.isEmpty(body.streetImage.imageUrl)) {
                return true;
            }
        }
        return false;
    }
}
