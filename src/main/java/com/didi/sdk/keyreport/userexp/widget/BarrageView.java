package com.didi.sdk.keyreport.userexp.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The event panel's barrage: comments that scroll across it one after another. Each comment's
 * {@link BarrageInterpolator} tells its {@link ShowBarrageViewListener} when the comment has moved
 * far enough for the next one to start.
 */
public class BarrageView extends FrameLayout {

    public interface ShowBarrageViewListener {
        void onShowNext();
    }

    public BarrageView(Context context) {
        super(context);
    }
}
