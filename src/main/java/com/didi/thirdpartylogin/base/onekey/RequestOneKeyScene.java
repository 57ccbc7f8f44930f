package com.didi.thirdpartylogin.base.onekey;

/**
 * Why the SIM's masked number is fetched; its value is reported with the fetch.
 */
public enum RequestOneKeyScene {
    SCENE_ONE_KEY_INIT(1),
    SCENE_ONE_KEY_ENTER_PAGE(2),
    SCENE_ONE_KEY_NET_CHANGE(3);

    private final int value;

    RequestOneKeyScene(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
