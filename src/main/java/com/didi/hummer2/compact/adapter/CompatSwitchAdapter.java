package com.didi.hummer2.compact.adapter;

/**
 * Overrides matchesSwitch only to call the base, so it answers false for every page and flag.
 */
public class CompatSwitchAdapter extends AbsNavigatorSwitchAdapter {

    @Override
    public boolean matchesSwitch(String url, String sourcePath, int form) {
        return super.matchesSwitch(url, sourcePath, form);
    }
}
