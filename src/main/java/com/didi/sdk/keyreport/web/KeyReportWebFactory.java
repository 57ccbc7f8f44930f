package com.didi.sdk.keyreport.web;

/**
 * Where the report's web pages open in the driver's apps: the host hands in its web container
 * (setWebContainerProvider); without one the report stays on its native pages.
 */
public class KeyReportWebFactory {

    private static final KeyReportWebFactory SINGLETON = new KeyReportWebFactory();

    private volatile WebContainerProvider mWebContainerProvider;

    public static KeyReportWebFactory getSingleton() {
        return SINGLETON;
    }

    public WebContainerProvider getWebContainerProvider() {
        return mWebContainerProvider;
    }

    public void setWebContainerProvider(WebContainerProvider provider) {
        mWebContainerProvider = provider;
    }

    /** The host's web container: opens the page at the url. */
    public interface WebContainerProvider {
        void onGoToWeb(String url);
    }
}
