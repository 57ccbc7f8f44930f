/*
 * Process-wide holder of a single IAPConfiguration whose instance is created lazily with
 * double-checked locking on a volatile field; setConfiguration replaces the stored value.
 */
package com.iap.basic.alipay.config;

/**
 * 配置管理类
 */
public class ConfigurationManager {
    public IAPConfiguration configuration;
    public volatile static ConfigurationManager instance;

    public ConfigurationManager() {
    }

    public static ConfigurationManager getInstance() {
        if (instance == null) {
            synchronized (ConfigurationManager.class) {
                if (instance == null) {
                    instance = new ConfigurationManager();
                }
            }
        }
        return instance;
    }

    public IAPConfiguration getConfiguration() {
        // When the stored value is null, including after setConfiguration(null), a default
        // IAPConfiguration is built and kept.
        if (configuration == null) {
            configuration = new IAPConfiguration();
        }
        return configuration;
    }

    public void setConfiguration(IAPConfiguration configuration) {
        this.configuration = configuration;
    }
}
