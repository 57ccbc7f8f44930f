/*
 * Declares the toggle operations that HMXIApollo exposes to script, implemented by
 * ApolloServiceImpl: a hit-group lookup, sync and async toggle reads, an allowed check and an
 * experiment parameter read.
 */
package com.didi.hummerx.internal.apollo;

import com.didi.hummer.core.engine.base.ICallback;

import java.util.HashMap;

public interface ApolloService {

    public String getHitGroup(String apolloName);


    void getAsyncToggle(final String apolloName, HashMap<String, String> features, int connectTimeoutS,
                        int soTimeoutS, final ICallback success, final ICallback failure);

    ApolloToggle getSyncToggle(String apolloName);

    boolean isApolloAllowed(String apolloName);

    Experiment readApolloParam(String apolloName, Experiment experiment);
}
