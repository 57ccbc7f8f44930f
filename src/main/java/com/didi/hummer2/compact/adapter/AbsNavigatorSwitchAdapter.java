/*
 * Decides whether a navigation page should open with Hummer2. Both page types are funnelled into
 * matchesSwitch with a different flag, so one override can tell the two callers apart. A null page
 * is refused before matchesSwitch is called.
 */
package com.didi.hummer2.compact.adapter;

import com.didi.hummer2.adapter.navigator.NavPage;

public abstract class AbsNavigatorSwitchAdapter implements NavigatorSwitchAdapter {

    @Override
    public boolean shouldOpenWithHummer2(NavPage page) {
        if (page != null) {
            return matchesSwitch(
                    page.url,
                    page.sourcePath,
                    0x02);
        }
        return false;
    }

    @Override
    public boolean shouldOpenHummer1PageWithHummer2(
            com.didi.hummer.adapter.navigator.NavPage page) {
        if (page != null) {
            return matchesSwitch(
                    page.url,
                    page.sourcePath,
                    0x01);
        }
        return false;
    }

    /**
     * The base answer is false, so unless a subclass overrides this, both shouldOpen checks return
     * false for every page.
     */
    public boolean matchesSwitch(String url, String sourcePath,
            int from) {
        return false;
    }
}
