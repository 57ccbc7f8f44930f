package com.didi.address.search.result;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The openers' search callbacks, each under the key its search page was opened with. The key
 * travels with the page's AddressParam, so a result found on the page reaches the opener
 * although the parameters themselves are copied between pages.
 */
public final class SearchCallbackProvider {
    public static final SearchCallbackProvider INSTANCE = new SearchCallbackProvider();

    private final Map<String, ISearchCallback> callbacks = new HashMap<>();

    private SearchCallbackProvider() {
    }

    /**
     * Keeps the callback for the page opened under the key; a later one under the same key
     * replaces it.
     */
    public synchronized void setSearchFinished(String openAddressKey, ISearchCallback callback) {
        if (TextUtils.isEmpty(openAddressKey) || callback == null) {
            return;
        }
        callbacks.put(openAddressKey, callback);
    }

    public synchronized ISearchCallback getSearchCallback(String openAddressKey) {
        return openAddressKey == null ? null : callbacks.get(openAddressKey);
    }

    public synchronized void removeSearchCallback(String openAddressKey) {
        if (openAddressKey != null) {
            callbacks.remove(openAddressKey);
        }
    }
}
