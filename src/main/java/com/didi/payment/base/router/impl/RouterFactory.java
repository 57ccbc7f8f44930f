/*
 * Chooses a router by URL prefix, checking the prefixes in order so the first match wins; anything
 * that matches none of them goes to OtherRouter.
 */
package com.didi.payment.base.router.impl;

import androidx.annotation.NonNull;

public class RouterFactory {

    public final IPayRouter createRouter(@NonNull String url) {
        if (url.startsWith("njbundle")) {
            return createBundleRouter();
        } else if (url.startsWith("http") || url.startsWith("https")) {
            return createWebRouter();
        } else if (url.startsWith("native") || url.startsWith("upbundle")) {
            return createActivityRouter();
        } else if (url.startsWith("onetravel://router/cxyx/web")) {
            return new CxyxRouter();
        } else if (url.startsWith("unipay://app.home")) {
            return new GoHomeRouter();
        } else {
            return new OtherRouter();
        }
    }


    public IPayRouter createBundleRouter() {
        return new BundleRouter();
    }

    public IPayRouter createActivityRouter() {
        return new ActivityRouter();
    }

    public IPayRouter createWebRouter() {
        return new WebRouter();
    }

}
