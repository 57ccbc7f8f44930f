/*
 * Floating progress badge for an ad page. It inflates its layout into itself and exposes a
 * progress bar, a countdown text and a finished marker. showCountdown and showFinishState switch
 * between the text and the marker, and setProgress turns a fraction into a percentage for the bar.
 */
package com.didi.alvilix.driver.module.game.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.alvilix.driver.R;

/**
 * desc   : 游戏广告Float View
 */
public class AdFloatView extends FrameLayout {

    public TextView progressText;
    public LinearLayout progressFinish;
    public ProgressBar progressBar;

    public AdFloatView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public AdFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AdFloatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * All three constructors call this, so the child views exist before any other method uses
     * them.
     */
    public final void initViews(Context context) {
        View view = View.inflate(context, R.layout.layout_game_ad_float_view, this);
        progressBar = view.findViewById(R.id.progress_bar);
        progressText = view.findViewById(R.id.progress_text);
        progressFinish = view.findViewById(R.id.progress_finish);
    }

    public void showFinishState() {
        progressFinish.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.GONE);
    }

    public void setProgress(float progress) {
        // The value is clamped to 0..1, then scaled and truncated, e.g. 0.457 gives 45 and 1.3
        // gives 100; the bar animates to the new value.
        if (progress < 0f) {
            progress = 0f;
        }
        if (progress > 1f) {
            progress = 1f;
        }
        int value = (int) (progress * 100f);
        progressBar.setProgress(value, true);
    }

    public void showCountdown(int seconds) {
        // The text shows on two lines, e.g. 7 gives 浏览7s后 followed by 可获得.
        progressText.setText("浏览" + seconds + "s后\n可获得");
        progressFinish.setVisibility(View.GONE);
        progressText.setVisibility(View.VISIBLE);
    }
}
