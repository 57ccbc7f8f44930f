/*
 * Routes script calls by method name to the static socket methods of HMXISocket and ignores the
 * instance. The listener methods take args[0] as the callback and pass null when it is missing.
 * isConnected returns a Boolean and setup returns its int status code, while every other name,
 * including an unknown one, returns null.
 */
package com.didi.hummerx.internal.tcp;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class HMXISocket$$Invoker extends BaseInvoker<HMXISocket> {

    @Override
    public String getName() {
        return "HMXISocket";
    }

    @Override
    public HMXISocket createInstance(JSValue jsThis, Object[] args) {
        return new HMXISocket();
    }

    @Override
    public Object invoke(HMXISocket instance, String method, Object[] args) {
        switch (method) {
            case "addRecvDataListener":
                // Passing null is allowed here: the manager stores it in its list and skips it
                // when delivering.
                JSCallback listener = (args.length > 0 && args[0] != null) ? (JSCallback) args[0] : null;
                HMXISocket.addRecvDataListener(listener);
                break;

            case "isConnected":
                return HMXISocket.isConnected();

            case "removeRecvDataListener":
                JSCallback listener0 = (args.length > 0 && args[0] != null) ? (JSCallback) args[0] : null;
                HMXISocket.removeRecvDataListener(listener0);
                break;

            case "setConnectResultListener":
                JSCallback listener1 = (args.length > 0 && args[0] != null) ? (JSCallback) args[0] : null;
                HMXISocket.setConnectResultListener(listener1);
                break;

            case "setup":
                return HMXISocket.setup();

            case "startConnect":
                HMXISocket.startConnect();
                break;

            case "stopSocket":
                HMXISocket.stopSocket();
                break;
        }

        return null;
    }
}
