package com.didi.sdk.logging.spi;

import com.didi.sdk.logging.Logger;

/**
 * Logger工厂接口.
 */
public interface LoggerFactory {

    /**
     * 创建Logger
     *
     * @param name 对应的log tag
     * @return {@link Logger}的实例
     */
    Logger newLogger(String name);
}
