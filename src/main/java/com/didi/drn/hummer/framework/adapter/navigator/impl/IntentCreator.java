package com.didi.drn.hummer.framework.adapter.navigator.impl;

import android.content.Context;
import android.content.Intent;

import com.didi.drn.hummer.framework.adapter.navigator.NavPage;

/**
 * Makes the intent that opens a page: a(...) for a DRN page, b(...) for a native page (null when
 * the page isn't one), c(...) for a web page.
 */
public interface IntentCreator {
    Intent a(Context context, NavPage page);

    Intent b(Context context, NavPage page);

    Intent c(Context context, NavPage page);
}
