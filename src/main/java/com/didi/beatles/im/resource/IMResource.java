package com.didi.beatles.im.resource;

import com.didi.beatles.im.IMContextInfoHelper;

/** The IM SDK's texts, read from the resources of the context the engine was started with. */
public final class IMResource {

    private static volatile int sBusinessId = -1;

    private IMResource() {
    }

    /** The business whose chat the SDK's pages show now (-1 before one opens). */
    public static void setBusinessId(int businessId) {
        sBusinessId = businessId;
    }

    public static int getBusinessId() {
        return sBusinessId;
    }

    /** The text of that id; empty while the engine isn't started. */
    public static String getString(int resId) {
        return IMContextInfoHelper.getContext() == null ? "" : IMContextInfoHelper.getContext().getString(resId);
    }

    /** The colour of that id; transparent while the engine isn't started. */
    public static int getColor(int resId) {
        return IMContextInfoHelper.getContext() == null ? 0
                : androidx.core.content.ContextCompat.getColor(IMContextInfoHelper.getContext(), resId);
    }

    /** The drawable the SDK's views show for that id (the business has no skin of its own here). */
    public static int getDrawableID(int resId) {
        return resId;
    }
}
