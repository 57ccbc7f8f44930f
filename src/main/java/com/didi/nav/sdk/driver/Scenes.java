/*
 * Collects the string names of the driver navigation scenes: one per order phase plus
 * self-navigation. All ten values differ, even WAIT_SCENE and PROSPECT_WAIT_SCENE, which share a
 * comment, so each can serve as a distinct key.
 */
package com.didi.nav.sdk.driver;

public final class Scenes {

    // 自驾导航 SCENE
    public static final String SELF_NAV_SCENE = "SelfNavScene";

    // 接驾
    public static final String PICK_UP_SCENE = "PickUpScene";
    // 等待乘客
    public static final String WAIT_SCENE = "WaitScene";
    // 送乘客
    public static final String SEND_OFF_SCENE = "SendOffScene";

    // 拼车接单途中
    public static final String CAR_POOL_TRIP_SCENE = "CarPoolTripScene";
    // 拼车等待乘客
    public static final String CAR_POOL_WAIT_SCENE = "CarPoolWaitScene";

    // 跑单
    public static final String PLAY_ORDER_SCENE = "PlayOrderScene";

    // 接待乘客
    public static final String  PROSPECT_TRIP_SCENE= "ProspectTripScene";
    // 等待乘客
    public static final String  PROSPECT_WAIT_SCENE= "ProspectWaitScene";

    public static final String SEND_OFF_EX_SCENE = "SendOffExScene";
}
