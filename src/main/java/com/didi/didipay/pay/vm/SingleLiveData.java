/*
 * A LiveData whose values are handed out once. setValue raises the pending flag, and each observer
 * given to observe is wrapped so it runs only if it can atomically clear that flag. So with two
 * observers, only the first to dispatch sees the value.
 */
package com.didi.didipay.pay.vm;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

public class SingleLiveData<T> extends MutableLiveData<T> {

    /**
     * Raised by setValue and cleared by the first dispatch that finds it set. An observer
     * registered after a value was consumed gets the stored value from LiveData, finds the flag
     * false, and is skipped.
     */
    public AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    @MainThread
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        super.observe(owner, t -> {
            dispatch(observer, t);
        });

    }

    @Override
    @MainThread
    public void setValue(T t) {
        pending.set(true);
        super.setValue(t);
    }

    @MainThread
    public final void clear() {
        // Goes through setValue, so null is itself delivered once and observers must accept null.
        setValue(null);
    }

    public final void dispatch(Observer<? super T> observer, T t) {
        boolean hasAcquired = pending.compareAndSet(true, false);
        if (hasAcquired) {
            observer.onChanged(t);
        }
    }
}
