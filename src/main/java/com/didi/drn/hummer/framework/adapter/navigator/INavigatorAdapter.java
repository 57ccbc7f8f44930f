package com.didi.drn.hummer.framework.adapter.navigator;

import android.content.Context;

/**
 * Opens and closes pages for DRN pages and the native code that routes to them.
 */
public interface INavigatorAdapter {

    /** Opens a page (openPage). */
    void c(Context context, NavPage page, NavCallback callback);

    void popPage(Context context, NavPage page);

    void popToPage(Context context, NavPage page);

    void popToRootPage(Context context, NavPage page);

    void popBack(Context context, int delta, NavPage page);

    default void openPage(Context context, NavPage page, NavCallback callback) {
        c(context, page, callback);
    }
}
