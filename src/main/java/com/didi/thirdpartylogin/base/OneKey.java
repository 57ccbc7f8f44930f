package com.didi.thirdpartylogin.base;

/**
 * The providers of one-key sign-in, each with its channel key from ThirdPartyConstants.
 */
public enum OneKey {
    CHANNEL_ONE_KEY_CL(ThirdPartyConstants.ONE_KEY_CL),
    CHANNEL_ONE_KEY_ALI(ThirdPartyConstants.ONE_KEY_ALI),
    CHANNEL_ONE_KEY_MOB(ThirdPartyConstants.ONE_KEY_MOB);

    private final String channel;

    OneKey(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
