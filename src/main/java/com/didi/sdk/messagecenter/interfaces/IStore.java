/*
 * Contract for a registry that links subscriber objects to Subscription records and lets them be
 * removed, either entirely or per message class.
 */
package com.didi.sdk.messagecenter.interfaces;

import com.didi.sdk.messagecenter.model.PushMessage;
import com.didi.sdk.messagecenter.subscribe.Subscription;

public interface IStore {

    /**
     * 将一个订阅者添加进来
     *
     * @param subscriber
     * @param subscription
     */
    void add(Object subscriber, Subscription subscription);

    /**
     * 移除一个订阅者
     *
     * @param subscriber
     */
    boolean remove(Object subscriber);

    /**
     * Narrower than remove: drops the subscriber's link to one message class rather than every
     * subscription it holds.
     */
    boolean removeMessage(Object subscriber, Class<? extends PushMessage> messageClass);

    /**
     * 是否已经订阅过
     *
     * @param subscriber
     *
     * @return
     */
    @Deprecated
    boolean isSubscribed(Object subscriber);

}
