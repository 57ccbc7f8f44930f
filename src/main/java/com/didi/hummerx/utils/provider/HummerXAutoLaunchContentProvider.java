/*
 * Content provider that, when Android creates it, hands its context to a HummerXAutoLaunch and
 * reports itself loaded by returning true.
 */
package com.didi.hummerx.utils.provider;

public class HummerXAutoLaunchContentProvider extends NopContentProvider {

    private HummerXAutoLaunch hummerXAutoLaunch = new HummerXAutoLaunch();

    @Override
    public boolean onCreate() {
        hummerXAutoLaunch.onCreate(getContext());
        return true;
    }
}
