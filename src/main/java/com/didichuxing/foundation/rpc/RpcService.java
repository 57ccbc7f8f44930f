package com.didichuxing.foundation.rpc;

import java.io.IOException;

/**
 * Marker of the service interfaces that {@link RpcServiceFactory} implements: each method is
 * one remote call, described by its annotations, whose result goes to its Callback argument.
 */
public interface RpcService {

    interface Callback<T> {

        void onSuccess(T result);

        void onFailure(IOException e);
    }
}
