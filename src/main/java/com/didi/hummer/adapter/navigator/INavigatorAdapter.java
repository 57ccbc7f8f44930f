package com.didi.hummer.adapter.navigator;

import android.content.Context;

/**
 * Opens and closes Hummer pages.
 */
public interface INavigatorAdapter {

    /** Closes the given page (popPage). */
    void a(Context context, NavPage page);

    /** Closes the pages above the given one (popToPage). */
    void b(Context context, NavPage page);

    /** Closes every page above the first one (popToRootPage). */
    void c(Context context, NavPage page);

    /** Opens a page; the callback gets what the page hands back (openPage). */
    void d(Context context, NavPage page, NavCallback callback);

    /** Closes count pages (popBack). */
    void e(Context context, int count, NavPage page);
}
