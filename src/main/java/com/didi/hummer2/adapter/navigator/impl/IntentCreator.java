package com.didi.hummer2.adapter.navigator.impl;

import android.content.Context;
import android.content.Intent;

import com.didi.hummer2.adapter.navigator.NavPage;

/**
 * Makes the intent that opens a page: a(...) for a native page (null when the page isn't one),
 * b(...) for a web page, c(...) for a Hummer2 page.
 */
public interface IntentCreator {
    Intent a(Context context, NavPage page);

    Intent b(Context context, NavPage page);

    Intent c(Context context, NavPage page);
}
