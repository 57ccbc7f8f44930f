package com.didi.aoe.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.didi.aoe.model.Message;
import com.didi.aoe.model.ModelOption;
import com.didi.aoe.model.ProcessResultData;

import java.util.List;
import java.util.Map;

/**
 * The model service's calls (the binder interface an AIDL file would give), per module tag: set
 * the module up with its models, its config and the tracking callback, run it on an input, and
 * release it. The service runs in the app's process, so its binder is always the local one.
 */
public interface IAoeProcessService extends IInterface {

    void init(String tag, List<ModelOption> modelOptions) throws RemoteException;

    void setModelConfig(String tag, Map config) throws RemoteException;

    void setCallback(String tag, IAoeCallback callback) throws RemoteException;

    ProcessResultData process(String tag, Message message) throws RemoteException;

    void release(String tag) throws RemoteException;

    /** The service's side: receives the calls. */
    abstract class Stub extends Binder implements IAoeProcessService {
        private static final String DESCRIPTOR = "com.didi.aoe.service.IAoeProcessService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service's local binder; null for a binder of another process. */
        public static IAoeProcessService asInterface(IBinder obj) {
            IInterface local = obj == null ? null : obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IAoeProcessService ? (IAoeProcessService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
