/*
 * Keeps a duplicate-free list of registered items and reports each addition and removal to an
 * optional CallBack. clearAll and clearExcept clear each Clearable item and unregister it while
 * they loop over the list. The copy-on-write list lets them do that: each loop walks a snapshot,
 * so removals neither skip elements nor throw.
 */
package com.didi.alvilix.driver.base.common;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RegistDelegate<T> {
    public List<T> items = new CopyOnWriteArrayList<>();
    public CallBack callBack;

    public void register(T item) {
        // Duplicates are found with equals, so registering an equal item twice adds it once and
        // fires onAdded once.
        if (!items.contains(item)) {
            items.add(item);
            if (callBack != null) {
                callBack.onAdded(item);
            }
        }
    }

    public void clearAll() {
        for (T t :items) {
            if (t instanceof Clearable) {
                ((Clearable) t).clear();
            }
            unregister(t);
        }
    }

    /**
     * Null excepts clears nothing. Items identical to any except are kept; all others are cleared
     * and unregistered.
     */
    public void clearExcept(T... excepts) {
        if (excepts == null) {
            return;
        }
        next:
        for (T t :items) {
            for (T except : excepts) {
                if (t == except) {
                    continue next;
                }
            }
            if (t instanceof Clearable) {
                ((Clearable) t).clear();
            }
            unregister(t);
        }
    }

    public List<T> getItems() {
        return items;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void unregister(T item) {
        if (items.contains(item)) {
            // onRemoved runs while the item is still in the list, so the callback can still see it
            // through getItems.
            if (callBack != null) {
                callBack.onRemoved(item);
            }
            items.remove(item);
        }
    }

    public RegistDelegate() {
    }

    public RegistDelegate(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack<T> {
        void onRemoved(T removed);

        void onAdded(T added);
    }
}
