package com.torlaren.downup.trans;

import android.content.Context;

/**
 * 系统辅助操作接口
 */
public interface SystemFacade {

    /**
     * Start a thread.
     *
     * @param thread
     */
    void startThread(Thread thread);

    /**
     * Check if the mobile network is roaming now
     *
     * @param context
     */
    boolean isRoaming(Context context);

    /**
     * Return the current time on the device
     */
    long getCurrentTime();

    /**
     * Return the type of the active network, or null if there is none
     */
    Integer getNetworkType();
}
