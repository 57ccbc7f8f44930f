package com.didi.sdk.messagecenter.util;

import android.text.TextUtils;

import com.didi.sdk.push.manager.DPushType;

/**
 * Helpers on the push type names the message center routes by.
 */
public final class MCUtils {

    private MCUtils() {
    }

    /** The channel type of the given name, or null when no channel has that name. */
    public static DPushType getPushType(String name) {
        for (DPushType type : DPushType.values()) {
            if (TextUtils.equals(type.getName(), name)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Whether the name is a channel outside the long connection: the message gate, a vendor's
     * channel, or EXTERNAL_PUSH, which stands for all of them.
     */
    public static boolean isExternalPush(String type) {
        DPushType pushType = getPushType(type);
        return pushType != null && pushType != DPushType.TENCENT_PUSH;
    }
}
