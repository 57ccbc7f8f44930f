package com.didi.hummer2.adapter;

import com.didi.hummer2.Hummer;
import com.didi.hummer2.HummerConfig;
import com.didi.hummer2.adapter.tracker.ITrackerAdapter;
import com.didi.hummer2.trace.DefaultTrackerAdapter;

/**
 * The adapters of the Hummer2 engine's default namespace, as its HummerConfig holds them.
 */
public class HummerAdapter {

    /** The tracker of the default namespace; the engine's own when that namespace wasn't started. */
    public static ITrackerAdapter b() {
        HummerConfig config = Hummer.d(HummerConfig.DEFAULT_NAMESPACE);
        return config != null ? config.q() : new DefaultTrackerAdapter(null, null);
    }
}
