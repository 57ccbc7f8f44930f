package com.didi.sdk.push;

/**
 * What a push listener is registered for: a frame's message type, or the type of an app push
 * (a {@link com.didi.sdk.protobuf.PushMsg} carried in a
 * {@link com.didi.sdk.protobuf.MsgType#kMsgTypeAppPushMessageReq} frame).
 */
public final class PushKey {
    private final boolean appPush;
    private final int type;

    private PushKey(boolean appPush, int type) {
        this.appPush = appPush;
        this.type = type;
    }

    public boolean isAppPush() {
        return appPush;
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PushKey)) {
            return false;
        }
        PushKey key = (PushKey) o;
        return appPush == key.appPush && type == key.type;
    }

    @Override
    public int hashCode() {
        return 31 * type + (appPush ? 1 : 0);
    }

    @Override
    public String toString() {
        return (appPush ? "app:" : "msg:") + type;
    }

    public static final class Creator {
        private Creator() {
        }

        /** The key of app pushes whose {@code PushMsg.type} is the given one. */
        public static PushKey createAppPushMsgKey(int pushMsgType) {
            return new PushKey(true, pushMsgType);
        }

        /** The key of frames of the given message type, handed on undecoded. */
        public static PushKey createPushMsgKey(int msgType) {
            return new PushKey(false, msgType);
        }
    }
}
