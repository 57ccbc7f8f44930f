package com.didi.sdk.apollo;

import android.content.Context;

import com.didi.sdk.data.Incubator;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * Starts the toggle client when the incubators are loaded: the cached toggles are read and the
 * server's are fetched.
 */
@ServiceProvider(value = Incubator.class, alias = "apollo")
public class ApolloIncubator implements Incubator {

    @Override
    public void init(Context context) {
        Apollo.w(context);
    }
}
