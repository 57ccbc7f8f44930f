/*
 * Runs repeating tasks keyed by string tags, and the constants name the tags for riding info,
 * riding order details, payment order details and lock status. A task starts with a delay and can
 * optionally run once right away. It can then be stopped or removed, or all tasks stopped.
 */
package com.didi.bike.services.httploop;

import com.didi.bike.services.Service;

public interface LoopService extends Service {
    String TAG_LOOP_RIDING_INFO = "tag_loop_riding_info";
    String TAG_LOOP_RIDING_ORDER_DETAIL = "tag_loop_riding_order_detail";
    String TAG_LOOP_PAYMENT_ORDER_DETAIL = "tag_loop_payment_order_detail";
    String TAG_LOOP_LOCK_STATUS = "tag_loop_lock_status";

    /**
     * 开始轮训
     */
    void startLoop(String tag, Runnable runnable, long delay, boolean needNow);

    /**
     * 暂停轮训
     */
    void stopLoop(String tag);

    /**
     * 删除轮训任务
     */
    void removeLoop(String tag);

    /**
     * 停止所有轮训任务
     */
    void stopAllLoops();
}
