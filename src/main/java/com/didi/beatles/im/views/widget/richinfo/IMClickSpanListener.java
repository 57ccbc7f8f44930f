package com.didi.beatles.im.views.widget.richinfo;

import android.view.View;

/**
 * Told of a tapped link of a rich text ({@code IMRichInfo}); once one is set, it is the listener
 * that opens the link.
 */
public interface IMClickSpanListener {
    void spanClicked(View view, String uri);
}
