package com.didi.aoe.sercive;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.didi.aoe.core.AoeRemoteException;
import com.didi.aoe.core.Interceptor;
import com.didi.aoe.core.InterpreterManager;
import com.didi.aoe.core.ProcessDelegate;
import com.didi.aoe.io.Paser;
import com.didi.aoe.model.Message;
import com.didi.aoe.model.ModelOption;
import com.didi.aoe.model.ProcessResult;
import com.didi.aoe.model.ProcessResultData;
import com.didi.aoe.service.IAoeCallback;
import com.didi.aoe.service.IAoeProcessService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the modules' models for the {@link com.didi.aoe.core.AoeClient}s bound to it: a module
 * (by its tag) is set up with the interceptor registered under that tag once its models check
 * out, and each input that comes in whole is run through it; the output goes back as bytes.
 */
public class AoeProcessService extends Service {

    private final Map<String, ProcessDelegate> delegates = new HashMap<>();

    private final IAoeProcessService.Stub binder = new IAoeProcessService.Stub() {

        @Override
        public void init(String tag, List<ModelOption> modelOptions) {
            Interceptor interceptor = InterpreterManager.getInstance().getInterceptor(AoeProcessService.this, tag);
            try {
                if (interceptor != null && interceptor.checkModels(AoeProcessService.this, modelOptions)) {
                    synchronized (delegates) {
                        delegates.put(tag, new ProcessDelegate(interceptor));
                    }
                }
            } catch (AoeRemoteException e) {
                throw new IllegalStateException("models of " + tag + " can't be checked", e);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void setModelConfig(String tag, Map config) {
            ProcessDelegate delegate = delegate(tag);
            if (delegate != null) {
                delegate.setOptions(config);
            }
        }

        @Override
        public void setCallback(String tag, IAoeCallback callback) {
            ProcessDelegate delegate = delegate(tag);
            if (delegate != null) {
                delegate.setCallback(callback);
            }
        }

        @Override
        public ProcessResultData process(String tag, Message message) {
            ProcessDelegate delegate = delegate(tag);
            if (delegate == null) {
                return null;
            }
            byte[] input = delegate.encode(message);
            if (input == null) {
                return null;
            }
            try {
                ProcessResult result = delegate.process(Paser.fromBytes(input));
                return new ProcessResultData(Paser.toBytes(result.getResult()), result.getPerformanceData());
            } catch (Exception e) {
                throw new IllegalStateException("module " + tag + " failed on its input", e);
            }
        }

        @Override
        public void release(String tag) {
            ProcessDelegate delegate;
            synchronized (delegates) {
                delegate = delegates.remove(tag);
            }
            if (delegate != null) {
                try {
                    delegate.close();
                } catch (AoeRemoteException e) {
                    throw new IllegalStateException("module " + tag + " can't be closed", e);
                }
            }
        }
    };

    private ProcessDelegate delegate(String tag) {
        synchronized (delegates) {
            return delegates.get(tag);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
