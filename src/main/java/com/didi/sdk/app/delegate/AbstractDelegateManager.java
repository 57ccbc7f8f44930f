package com.didi.sdk.app.delegate;

import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * Base of the delegate managers: loads the registered providers of a delegate type and hands
 * each one on with the alias of its {@link ServiceProvider} (the business or menu id).
 */
public abstract class AbstractDelegateManager<T> {

    protected void loadDelegates(Class<T> delegateClass, DelegateListener<T> listener) {
        for (T delegate : ServiceLoader.load(delegateClass)) {
            ServiceProvider provider = delegate.getClass().getAnnotation(ServiceProvider.class);
            listener.onDelegate(provider == null ? "" : provider.alias(), delegate);
        }
    }
}
