package com.didi.hummer2.compact;

import com.didi.hummer.HummerSDK;
import com.didi.hummer2.Hummer;
import com.didi.hummer2.compact.hummer.Hummer1ConfigBuilder;
import com.didi.hummer2.compact.hummer2.Hummer2ConfigBuilder;
import com.didi.hummer2.compact.utils.HMPLog;

/**
 * Starts the Hummer engines from one compat config: Hummer1 always, Hummer2 too when the config's
 * version mode lets pages switch to it. The compat log's debug lines follow the config's debug
 * switch.
 */
public class HummerCompat {

    public static void a(HummerConfigCompat config) {
        HMPLog.debugEnabled = config.E();
        HummerSDK.init(config.c(), new Hummer1ConfigBuilder(config).build().r());
        if (config.getVersionMode() == HummerConfigCompat.MODE_HUMMER2) {
            Hummer.init(config.c(), new Hummer2ConfigBuilder(config).build().build());
        }
    }
}
