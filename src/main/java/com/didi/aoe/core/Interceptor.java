/*
 * Contract for one model runtime, split across the process boundary. AoeClient calls encodeInput,
 * decodeOutput and getModelConfig on its side. ProcessDelegate calls processModel with its
 * callback, close and setConfig.
 */
package com.didi.aoe.core;

import android.content.Context;

import com.didi.aoe.model.ModelOption;
import com.didi.aoe.model.ProcessResult;
import com.didi.aoe.service.IAoeCallback;

import java.util.List;
import java.util.Map;

public interface Interceptor<Input, Output, ModelInput, ModelOutput> {

    void setConfig(Map<String, Object> optMap);

    boolean checkModels(Context context, List<ModelOption> modelOptions) throws AoeRemoteException;

    ProcessResult<ModelOutput> processModel(ModelInput modelInput, IAoeCallback callback) throws AoeRemoteException;

    void close() throws AoeRemoteException;

    Map<String, String> getModelConfig() throws AoeException;

    ModelInput encodeInput(Input input) throws AoeException;

    Output decodeOutput(ModelOutput modelOutput) throws AoeException;
}
