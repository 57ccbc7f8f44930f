package com.didi.hummer2.adapter.navigator;

import android.content.Context;

/**
 * Opens and closes Hummer2 pages.
 */
public interface INavigatorAdapter {

    /** Closes the given page (popPage). */
    void a(Context context, NavPage page);

    /** Opens a page; the callback gets what the page hands back (openPage). */
    void b(Context context, NavPage page, NavCallback callback);

    /** Closes the pages above the given one (popToPage). */
    void c(Context context, NavPage page);

    /** Closes count pages (popBack). */
    void d(Context context, int count, NavPage page);

    /** Closes every page above the first one (popToRootPage). */
    void e(Context context, NavPage page);
}
