package com.didi.sdk.messagecenter.interfaces;

import androidx.lifecycle.LifecycleOwner;

import com.didi.sdk.messagecenter.model.PushMessage;

/**
 * 注册
 **/
public interface ISubscribe {

    /**
     * 生成一个订阅者
     *
     * 注意：需要在onDestory的时候自己手动解除订阅关系，否则需要考虑会不会内存泄漏的问题。
     *
     * @param object 对象可以是一个Activity, Fragment, ViewModel, 也可以是一个普通的接受事件的对象。
     * @return 订阅者
     */
    ISubscribeWrapper bind(Object object);

    /**
     * 生成一个订阅者，这里利用了Lifecycle组件
     * 实现后的效果:在onDestroy的时候会自动解除订阅关系
     * @param lifecycleOwner
     * @return
     */
    ISubscribeWrapper autoBind(LifecycleOwner lifecycleOwner);

    /**
     * 解除订阅关系
     */
    void release(Object object);

    /**
     * Releases only one message class for the object; other subscriptions of the same object stay
     * active.
     */
    void release(Object object, Class<? extends PushMessage> messageClass);

    /**
     * Builder returned by bind or autoBind; subscribe and transformer chain, and handler ends the
     * chain.
     */
    interface ISubscribeWrapper {
        /**
         * 订阅一个事件
         * @param messageClass
         * @return
         */
        ISubscribeWrapper subscribe(Class<? extends PushMessage> messageClass);

        /**
         * 消息转换后直接抛给指定的Handler
         * @return
         */
        ISubscribeWrapper transformer(ITransformer transformer);

        /**
         * 消息处理
         * @param iHandler
         */
        void handler(IHandler iHandler);

    }
}
