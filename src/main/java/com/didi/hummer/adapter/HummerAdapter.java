package com.didi.hummer.adapter;

import com.didi.hummer.HummerConfig;
import com.didi.hummer.HummerSDK;
import com.didi.hummer.adapter.storage.IStorageAdapter;
import com.didi.hummer.adapter.tracker.ITrackerAdapter;

/**
 * The adapters of a namespace, as its HummerConfig holds them.
 */
public class HummerAdapter {

    /** The storage of the namespace. */
    public static IStorageAdapter j(String namespace) {
        return HummerSDK.f(namespace).getStorageAdapter();
    }

    /** The tracker of the default namespace. */
    public static ITrackerAdapter k() {
        return l(HummerConfig.DEFAULT_NAMESPACE);
    }

    /** The tracker of the namespace. */
    public static ITrackerAdapter l(String namespace) {
        return HummerSDK.f(namespace).getTrackerAdapter();
    }
}
