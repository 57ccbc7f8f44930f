package com.didichuxing.apollo.sdk.swarm;

import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener;

/**
 * Front for looking up feature toggles and watching their state. Callers use this interface and do
 * not depend on where toggle values come from.
 */
public interface ToggleService {

    /**
     * 获取开关对象
     *
     * @param toggleName 开关的key
     * @return 开关
     */
    IToggle getToggle(String toggleName);

    /**
     * 判断开关是否开启
     *
     * @param toggleName 开关的key
     * @return true开启，false关闭
     */
    Boolean allow(String toggleName);

    /**
     * 添加开关监听器
     *
     * @param listener Listener
     */
    void addStateListener(OnToggleStateChangeListener listener);

    /**
     * 删除开关监听器
     *
     * @param listener Listener
     */
    void removeStateListener(OnToggleStateChangeListener listener);

}
