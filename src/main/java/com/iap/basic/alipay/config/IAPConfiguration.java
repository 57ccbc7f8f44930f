package com.iap.basic.alipay.config;

/**
 * 用户配置信息类
 */
public class IAPConfiguration {

    /**
     * 创建用户配置信息
     */
    public static IAPConfiguration create(String clientId, String clientSecret) {
        // The environment keeps its default of PROD; baseUrl stays null until set.
        return new IAPConfiguration(clientId, clientSecret);
    }

    /**
     * 客户端id
     */
    public String clientId;

    /**
     * 客户端密钥
     */
    public String clientSecret;

    /**
     * 环境
     */
    public String environment = "PROD";

    /**
     * baseUrl
     */
    public String baseUrl;

    /**
     * The cashier's language, as a locale key of the server's texts ("en_US"); unset, texts are
     * read in en_US.
     */
    public String locale;

    public IAPConfiguration() {
    }

    public IAPConfiguration(String clientId, String clientSecret) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    // The builder path is unsupported: this always throws a NullPointerException.
    public IAPConfiguration(Builder builder) {
        Builder.clientId();
        throw null;
    }

    /**
     * Every member of this builder throws, so it cannot produce a configuration.
     */
    public static final class Builder {

        public static String clientId() {
            throw null;
        }
    }
}
