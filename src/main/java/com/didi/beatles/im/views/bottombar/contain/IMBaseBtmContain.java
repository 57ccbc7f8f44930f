package com.didi.beatles.im.views.bottombar.contain;

import android.content.Context;
import android.view.View;

/**
 * A panel that the chat page's bottom bar shows in its expanded area (emoji, ...), built over the
 * panel's root view; {@link #release()} lets go of what the panel tells its host.
 */
abstract class IMBaseBtmContain {

    protected final View rootView;
    protected final Context context;

    IMBaseBtmContain(View rootView) {
        this.rootView = rootView;
        this.context = rootView.getContext();
    }

    public abstract void release();
}
