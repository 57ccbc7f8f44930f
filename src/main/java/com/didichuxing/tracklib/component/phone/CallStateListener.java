package com.didichuxing.tracklib.component.phone;

/**
 * Callbacks are made on whatever thread the platform delivers call state changes to;
 * implementations should return quickly.
 */
public  interface CallStateListener {
    /**
     * 有来电话
     * @param incomingNumber 来电的电话号码
     */
    void onNewCallRinging(String incomingNumber);

    /**
     * 接听来电或者拨打电话
     * @param incomingNumber 电话号码
     */
    void onCallHookOff(String incomingNumber);

    /**
     * 通话结束
     * @param isCallIn 判断是主叫通话 或者 被叫通话
     */
    void onCallHungUp(boolean isCallIn);
}
