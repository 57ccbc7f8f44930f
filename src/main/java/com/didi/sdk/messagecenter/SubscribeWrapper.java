package com.didi.sdk.messagecenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.sdk.messagecenter.interfaces.IHandler;
import com.didi.sdk.messagecenter.interfaces.IStore;
import com.didi.sdk.messagecenter.interfaces.ISubscribe;
import com.didi.sdk.messagecenter.interfaces.ITransformer;
import com.didi.sdk.messagecenter.interpreter.IInterpreter;
import com.didi.sdk.messagecenter.interpreter.InterpreterFactory;
import com.didi.sdk.messagecenter.model.PushMessage;
import com.didi.sdk.messagecenter.subscribe.Subscription;
import com.didi.sdk.messagecenter.util.MCUtils;
import com.didi.sdk.push.manager.DPushType;

import java.util.HashSet;
import java.util.Set;

/**
 * Wrap the subscription relationships 
 */
class SubscribeWrapper implements ISubscribe.ISubscribeWrapper {

    /**
     * Object which is registered in the framework
     */
    private Object mTarget;

    /**
     * Store
     */
    private IStore mStore;

    /**
     * all of Push messages which is subscribed by the current object
     */
    private Set<Class<? extends PushMessage>> messages = new HashSet<>();

    /**
     * Converter
     */
    private ITransformer mTransformer;

    public SubscribeWrapper(@NonNull Object target, IStore store) {
        mTarget = target;
        this.mStore = store;
    }


  /**
   * check out the validation of the subscription relationship
   * @param topics
   * @param type
   * @param unifyId
   * @return
   */
    private boolean isValid(Set<String> topics, String type, int unifyId) {

        // The rule is that a type is always required. A positive unifyId, or the Tencent push
        // type, also needs at least one topic. Any other external push type needs only the type.
        // Anything else is rejected.
        boolean hasType = !TextUtils.isEmpty(type);
        boolean hasTopic = (topics != null && !topics.isEmpty());
        boolean hasId = unifyId > 0;

        if (!hasType) {
            return false;
        }

        if (hasId) {
            return hasTopic;
        }

        if (TextUtils.equals(type, DPushType.TENCENT_PUSH.getName())) {
            return hasTopic;
        }

        if (MCUtils.isExternalPush(type)) {
            return hasType;
        }
        return false;
    }

    /**
     * wrapper message
     * build subscription relationships
     * and ask store object to stored 
     * @param handler
     */
    private void wrapper(IHandler handler) {
        if (messages.isEmpty()) return;
        if (handler == null) return;

        IInterpreter interpreter = null;

        for (Class<? extends PushMessage> clz : messages) {

            // Each class picks its own interpreter, so one wrapper may mix classes that need
            // different ones.
            interpreter = InterpreterFactory.getInterpreter(clz);

            Set<String> topics = interpreter.explainTopic(clz);
            String type = interpreter.explainType(clz);
            int unifyId = interpreter.explainUnifyId(clz);

            if (!isValid(topics, type, unifyId)) {
                continue;
            }

            // With no topics, one subscription with an empty topic and no transformer is stored,
            // so any transformer that was set is ignored here.
            if (topics == null || topics.isEmpty()) {
                //when topics can't be taken
                Subscription subscription = new Subscription(mTarget, "", unifyId, type, null, handler, clz);
                mStore.add(mTarget, subscription);
            } else {
                //when topics can be taken
                for (String topic : topics) {
                    // Empty topic strings are skipped, so a set that holds only empty strings
                    // stores nothing for that class.
                    if (TextUtils.isEmpty(topic)) continue;
                    Subscription subscription = new Subscription(mTarget, topic, unifyId, type, mTransformer, handler, clz);
                    mStore.add(mTarget, subscription);
                }
            }
        }
    }

    /**
     *  receives subscription method
     * @param clz
     * @return
     */
    @Override
    public ISubscribe.ISubscribeWrapper subscribe(Class<? extends PushMessage> clz) {
        messages.add(clz);
        return this;
    }

    /**
     * transformation generator
     * @param transformer
     * @return
     */
    @Override
    public ISubscribe.ISubscribeWrapper transformer(ITransformer transformer) {
        // This must be set before handler(), which reads mTransformer when it builds the
        // subscriptions.
        mTransformer = transformer;
        return this;
    }

    /**
     * process method
     * packaged and assembled
     * @param handler
     */
    @Override
    public void handler(IHandler handler) {
        // Nothing is stored until this call; if no class was subscribed or the handler is null,
        // nothing happens.
        wrapper(handler);
    }
}
