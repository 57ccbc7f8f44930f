/*
 * Contract for reading remote toggles and experiment parameters, either synchronously by name or
 * asynchronously through success and error callbacks; ApolloServiceImpl implements it on top of
 * the Apollo SDK.
 */
package com.didi.drn.hummerx.apollo;

import com.didi.hummer.core.engine.base.ICallback;

import java.util.HashMap;

public interface ApolloService {
    /**
     * 读取 Apollo 配置实验的参数。
     *
     * @param key toggle name
     * @param exp 参数对象
     */
    Experiment resolveExperiment(String key, Experiment exp);

    void getAsyncToggle(String apolloName, HashMap<String, String> params,
                        int timeout, int readTimeout, ICallback successCallback, ICallback errorCallback);

    String getHitGroup(String apolloName);

    ApolloToggle getSyncToggle(String apolloName);

    boolean isApolloAllowed(String apolloName);

}
