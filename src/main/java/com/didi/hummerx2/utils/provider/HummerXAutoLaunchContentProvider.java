/*
 * Runs HummerXAutoLaunch.init synchronously inside the provider's onCreate, using the provider's
 * context, and then reports that creation succeeded.
 */
package com.didi.hummerx2.utils.provider;

import com.didi.hummerx.utils.provider.NopContentProvider;

/**
 * HummerX自动加载的Provider
 */
public class HummerXAutoLaunchContentProvider extends NopContentProvider {

    public HummerXAutoLaunch launcher = new HummerXAutoLaunch();

    @Override
    public boolean onCreate() {
        launcher.init(getContext());
        return true;
    }
}
