package com.didi.sdk.messagecenter;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.didi.sdk.messagecenter.interfaces.IStore;
import com.didi.sdk.messagecenter.interfaces.ISubscribe;
import com.didi.sdk.messagecenter.model.PushMessage;

/**
 * The one place subscriptions are made and released: every wrapper it hands out stores into the
 * same {@link SubscribeStore}.
 */
class SubscribeCenter implements ISubscribe {

    private static final SubscribeCenter INSTANCE = new SubscribeCenter();

    private final IStore mStore = new SubscribeStore();

    static SubscribeCenter getInstance() {
        return INSTANCE;
    }

    @Override
    public ISubscribeWrapper bind(Object object) {
        return new SubscribeWrapper(object, mStore);
    }

    /** The subscriptions made on the wrapper are released when the owner is destroyed. */
    @Override
    public ISubscribeWrapper autoBind(final LifecycleOwner lifecycleOwner) {
        lifecycleOwner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.getLifecycle().removeObserver(this);
                    release(lifecycleOwner);
                }
            }
        });
        return bind(lifecycleOwner);
    }

    @Override
    public void release(Object object) {
        mStore.remove(object);
    }

    @Override
    public void release(Object object, Class<? extends PushMessage> messageClass) {
        mStore.removeMessage(object, messageClass);
    }
}
