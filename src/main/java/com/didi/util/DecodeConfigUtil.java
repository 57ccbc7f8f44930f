/*
 * Lazily obtains a DecodeConfig through ServiceLoader and caches it in a static field. A null
 * result leaves the field null, so the next call loads again.
 */
package com.didi.util;

import com.didi.zxing.barcodescanner.DecodeConfig;
import com.didichuxing.foundation.spi.ServiceLoader;

/**
 * 加载识别参数的util
 */
public class DecodeConfigUtil {

    public static DecodeConfig config;

    public static int configFlag;

    // 首次调用时加载并缓存
    public static DecodeConfig getConfig( ) {
        if (config == null) {
            config = ServiceLoader.load(DecodeConfig.class).get();
        }
        return config;
    }

}
