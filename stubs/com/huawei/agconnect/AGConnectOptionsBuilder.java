package com.huawei.agconnect;

/**
 * Stand-in for Huawei AppGallery Connect's options builder (no registry here serves the SDK):
 * holds the client id, client secret and API key the app reads from its remote config.
 */
public class AGConnectOptionsBuilder {
    String clientId;
    String clientSecret;
    String apiKey;

    public AGConnectOptionsBuilder setClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public AGConnectOptionsBuilder setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
        return this;
    }

    public AGConnectOptionsBuilder setApiKey(String apiKey) {
        this.apiKey = apiKey;
        return this;
    }
}
