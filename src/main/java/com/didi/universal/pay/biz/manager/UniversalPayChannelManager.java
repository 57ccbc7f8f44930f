package com.didi.universal.pay.biz.manager;

import com.didi.universal.pay.sdk.method.internal.PayConstant;

/**
 * Tells the platform's own pay channels (paid from the passenger's DiDi accounts, and charged by
 * the pay service itself) from the outside ones (third-party apps and cards).
 */
public class UniversalPayChannelManager {

    public static boolean isPlatformPayChannel(int channelId) {
        switch (channelId) {
            case PayConstant.PayChannelItem.CHANNEL_121: // enterprise
            case PayConstant.PayChannelItem.BALANCE:
            case PayConstant.PayChannelItem.CHANGE:
            case PayConstant.PayChannelItem.DDCREDIT:
            case PayConstant.PayChannelItem.CHANNEL_3001:
                return true;
            default:
                return false;
        }
    }
}
