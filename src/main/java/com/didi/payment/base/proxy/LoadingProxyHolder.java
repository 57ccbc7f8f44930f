/*
 * Keeps one static loading-indicator implementation with show and dismiss calls; setLoadingProxy
 * replaces it, and clear() drops it so getLoadingProxy returns null afterwards.
 */
package com.didi.payment.base.proxy;

public class LoadingProxyHolder {
    public static ILoadingProxy loadingProxy;

    public static ILoadingProxy getLoadingProxy() {
        return loadingProxy;
    }

    public static void clear() {
        loadingProxy = null;
    }

    public static void setLoadingProxy(ILoadingProxy loadingProxy) {
        LoadingProxyHolder.loadingProxy = loadingProxy;
    }

    public interface ILoadingProxy {
        void show();

        void dismiss();
    }
}
