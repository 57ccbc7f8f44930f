/*
 * Service-side wrapper around a single Interceptor. It forwards process, close and options to the
 * Interceptor, passes along the last callback set, and owns a Paser used to collect message bytes.
 */
package com.didi.aoe.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.aoe.io.Paser;
import com.didi.aoe.model.Message;
import com.didi.aoe.model.ProcessResult;
import com.didi.aoe.service.IAoeCallback;

import java.util.Map;

public final class ProcessDelegate {
    public Interceptor interceptor;

    /**
     * Null until setCallback runs; process passes whatever value is current at call time.
     */
    public IAoeCallback callback;
    public Paser paser;

    public ProcessDelegate(@NonNull Interceptor interceptor) {
        this.interceptor = interceptor;

        this.paser = new Paser();
    }

    /**
     * Delegates to this delegate's own Paser, so collected message state is not shared with other
     * delegates. The result may be null.
     */
    @Nullable
    public byte[] encode(Message message) {
        return paser.collect(message);
    }

    public void close() throws AoeRemoteException {
        interceptor.close();
    }

    public ProcessResult process(Object input) throws AoeRemoteException {
        return interceptor.processModel(input, callback);
    }

    public void setCallback(IAoeCallback callback) {
        this.callback = callback;
    }

    public void setOptions(Map<String, Object> optMap) {
        interceptor.setConfig(optMap);
    }
}
