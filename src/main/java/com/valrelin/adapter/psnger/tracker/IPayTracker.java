package com.valrelin.adapter.psnger.tracker;

import java.util.Map;

/**
 * Description: 埋点实现接口
 */
public interface IPayTracker {

    /**
     * 创建一个新的 Event
     *
     * @param name event 名
     * @return 新创建的 Event
     */
    Event createEvent(String name);

    /**
     * 创建一个错误类型的 Event
     *
     * @param error error 码
     * @param msg   error 描述
     * @return 错误 event
     */
    ErrorEvent createErrorEvent(String name, String error, String msg);

    /**
     * 一行代码就记录一次事件
     *
     * @param eventName 事件名
     * @param params    附带的参数
     */
    void trackEvent(String eventName, Map<String, Object> params);

}
