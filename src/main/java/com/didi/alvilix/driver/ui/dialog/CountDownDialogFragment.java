/*
 * Shows a dialog with optional tip texts and a circular progress bar that drains from full to
 * empty over a set number of seconds, shows the whole seconds left in a counter, and dismisses
 * itself when the bar reaches zero. Callers set the tip, highlight tip and duration before the
 * dialog's views exist. onActivityCreated then fills the views and starts an ObjectAnimator whose
 * update listener drives both the bar and the counter. The current animator is kept in a field so
 * that dismissal and view destruction can cancel it.
 */
package com.didi.alvilix.driver.ui.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.alvilix.driver.R;
import com.didi.alvilix.driver.base.ui.BaseDialogFragment;
import com.didichuxing.uicomponent.widget.HoloCircularProgressBar;

public class CountDownDialogFragment extends BaseDialogFragment {

    public static final String ARG_TIP = "ARG_TIP";
    public static final String ARG_TIP_HIGHLIGHT = "ARG_TIP_HIGHLIGHT";
    public static final String ARG_TIME = "arg_time";
    public static final int DEFAULT_TIME = 5;
    public TextView counterView;
    public TextView tipView;
    public TextView highlightTipView;
    public HoloCircularProgressBar progressBar;
    public String tip;
    public String highlightTip;
    /**
     * Length of the countdown in seconds; it is multiplied by 1000 to give the animation duration
     * in milliseconds.
     */
    public int countDownSeconds = DEFAULT_TIME;
    /**
     * Holds only the most recently started animator, because each animateProgress call replaces
     * it.
     */
    public ObjectAnimator animator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_count_down, container, false);
        highlightTipView = view.findViewById(R.id.text_highlight_tip);
        tipView = view.findViewById(R.id.text_tip);
        counterView = view.findViewById(R.id.text_counter);
        progressBar = view.findViewById(R.id.progress_bar);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!TextUtils.isEmpty(tip)) {
            tipView.setText(tip);
            tipView.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(highlightTip)) {
            highlightTipView.setText(highlightTip);
            highlightTipView.setVisibility(View.VISIBLE);
        }

        // Starts the bar full so the animation runs from 1 down to 0; with the default 5 seconds
        // it lasts 5000 ms.
        progressBar.setProgress(1f);
        animateProgress(progressBar, 0f, countDownSeconds * 1000);
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the animator before the views go away, so the update listener no longer writes to
        // the bar and counter.
        if (animator != null) {
            animator.cancel();
        }
        super.onDestroyView();
    }

    public void setCountDownSeconds(int countDownSeconds) {
        this.countDownSeconds = countDownSeconds;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    /**
     * Unlike setTip, this also updates the view at once if it has already been created; before
     * that, onActivityCreated applies the stored text.
     */
    public void setHighlightTip(String highlightTip) {
        this.highlightTip = highlightTip;
        if (!TextUtils.isEmpty(highlightTip) && highlightTipView != null) {
            highlightTipView.setText(highlightTip);
            highlightTipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts the animation to a Handler on the calling thread's Looper, so it runs on a later pass
     * of that thread's message loop; progressBar must already have been set by onCreateView.
     */
    public void startCountDown() {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                animateProgress(progressBar, 0f, countDownSeconds * 1000);
            }
        });
    }

    /**
     * Animates the bar's progress property from its current value to the target at a linear rate,
     * so the counter drops evenly; a negative duration is clamped to 0.
     */
    public final void animateProgress(HoloCircularProgressBar progressBar, float progress, int duration) {
        animator = ObjectAnimator.ofFloat(progressBar, "progress", progress);
        animator.setDuration(Math.max(duration, 0));
        animator.addUpdateListener(updateListener);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    public ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            final float progress = (float) valueAnimator.getAnimatedValue();
            // The last update of the animation gives exactly 0, which closes the dialog; with 5
            // seconds, progress is 0.7 at 1500 ms and the counter shows 4.
            if (progress == 0) {
                dismissAllowingStateLoss();
            } else {
                progressBar.setProgress(progress);
                // Counts seconds left rounded up. With 5 seconds, progress 0.99 gives 5
                // and progress 0.1 gives 1.
                int count = (int) Math.ceil(progress * countDownSeconds);
                counterView.setText(String.valueOf(count));
            }
        }
    };

}
