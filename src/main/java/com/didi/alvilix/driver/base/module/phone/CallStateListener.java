package com.didi.alvilix.driver.base.module.phone;

/**
 * Description:通话状态回调
 */
public interface CallStateListener {
    // 电话摘机（接听或拨出）
    public void onCallHookOff(String number);
    // 电话挂断，回到空闲
    public void onCallHungUp();
    // 来电话
    public void onNewCallRinging(String phoneNum);
}
