/*
 * Lets code outside an Activity ask it to close. finish marks the bridge not alive, sets command
 * to COMMAND_FINISH and posts the bridge itself through EventManager, where a subscriber can read
 * command and UUID.
 */
package com.didi.alvilix.driver.base.info;

import com.didi.alvilix.driver.base.eventbus.EventManager;

import java.io.Serializable;

/**
 * 作为一种连接纽带，用于间接改变Activity的一些状态。
 */
public class InfoActivityBridge implements InfoUI, Serializable {

    public final String UUID = java.util.UUID.randomUUID().toString();

    private boolean alive = true;

    public final static int COMMAND_FINISH = 1;

    /**
     * 对应到-1我啥啥都不做
     */
    public int command = -1;

    @Override
    public boolean isAlive() {
        return alive;
    }

    /**
     * 通知界面finish掉自己，通过EventManager发送事件
     */
    @Override
    public void finish() {
        alive = false;
        command = COMMAND_FINISH;
        EventManager.post(this);
    }
}
