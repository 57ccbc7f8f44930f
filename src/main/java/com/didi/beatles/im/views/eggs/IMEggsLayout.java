package com.didi.beatles.im.views.eggs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.didi.beatles.im.api.entity.IMConfig;
import com.didi.beatles.im.utils.imageloader.BtsImageLoader;

/**
 * The layer over the chat list where an egg's picture shows for the egg's duration (3 s when it
 * gives none); a newer egg takes the place of the one shown.
 */
public class IMEggsLayout extends FrameLayout {

    private static final int DEFAULT_DURATION_S = 3;

    private final ImageView picture;
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public IMEggsLayout(Context context) {
        this(context, null);
    }

    public IMEggsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        picture = new ImageView(context);
        addView(picture, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    public void displayEggs(IMConfig.EggsInfo info) {
        if (info == null || info.icon == null) {
            return;
        }
        removeCallbacks(hide);
        BtsImageLoader.getInstance().loadInto(info.icon, picture);
        setVisibility(VISIBLE);
        postDelayed(hide, (info.duration > 0 ? info.duration : DEFAULT_DURATION_S) * 1000L);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(hide);
        super.onDetachedFromWindow();
    }
}
