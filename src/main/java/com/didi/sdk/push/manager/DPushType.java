package com.didi.sdk.push.manager;

/**
 * The push channels a message can arrive through: the app's own long connection (TENCENT_PUSH),
 * the message gate, and the vendors' channels. A listener is keyed by the channel's name, and
 * EXTERNAL_PUSH names every channel outside the long connection at once.
 */
public enum DPushType {
    TENCENT_PUSH("tencent"),
    MSGGATE_PUSH("msggate"),
    GEITUI_PUSH("getui"),
    XIAOMI_PUSH("xiaomi"),
    HUAWEI_PUSH("huawei"),
    OPPO_PUSH("oppo"),
    VIVO_PUSH("vivo"),
    EXTERNAL_PUSH("external");

    private final String name;

    DPushType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
