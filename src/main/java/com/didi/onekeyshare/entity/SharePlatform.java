package com.didi.onekeyshare.entity;

/** The places a share can go, each with the name its platform is matched by. */
public enum SharePlatform {
    WXCHAT_PLATFORM("Wechat"),
    WXMOMENTS_PLATFORM("WechatMoments"),
    ALIPAY_FRIEND_PLAFORM("Alipay"),
    ALIPAY_CIRCLE_PLAFORM("AlipayMoments"),
    SYSTEM_MESSAGE("ShortMessage");

    private final String platformName;

    SharePlatform(String platformName) {
        this.platformName = platformName;
    }

    public String getPlatformName() {
        return platformName;
    }
}
