/*
 * Declares the two routing checks, one per page type, that the proxy navigator adapters ask before
 * choosing which engine opens a page.
 */
package com.didi.hummer2.compact.adapter;

import com.didi.hummer2.adapter.navigator.NavPage;

public interface NavigatorSwitchAdapter {

    boolean shouldOpenWithHummer2(NavPage page);

    boolean shouldOpenHummer1PageWithHummer2(
            com.didi.hummer.adapter.navigator.NavPage page);
}
