package com.mivalio.alvilix.driver.ui.support;

import android.view.View;

import com.didi.alvilix.driver.base.ui.widget.OnValidClickListener;

/**
 * The older version's click listener: the app's {@link OnValidClickListener} (a click within
 * half a second of the last one passed on is dropped) under the older method name.
 */
public abstract class ClickListener extends OnValidClickListener {

    @Override
    public final void onValidClick(View v) {
        onClickView(v);
    }

    public abstract void onClickView(View v);
}
