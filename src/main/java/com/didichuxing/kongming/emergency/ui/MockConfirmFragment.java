/*
 * Runs the mock safety-check screen as a 20-second countdown: a circular progress bar animates
 * linearly from 0 to 1 while the text shows the seconds left. Tapping the in-danger button,
 * letting the countdown end, or coming back to a resumed screen whose bar already reached 1 all
 * open the danger page through MockHelper. The be-safe button pauses the countdown and opens a
 * confirm dialog. Confirming opens the completed page; cancelling resumes the countdown for the
 * time that is left. Emergency is told when the screen is shown and about each outcome.
 */
package com.didichuxing.kongming.emergency.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.onecar.widget.TipsView;
import com.didichuxing.kongming.emergency.Emergency;
import com.didichuxing.kongming.emergency.R;
import com.didichuxing.uicomponent.ConfirmDialogFragment;
import com.didichuxing.uicomponent.widget.HoloCircularProgressBar;

/**
 * 安危确认中页面
 */
public class MockConfirmFragment extends BaseFragment {
    /**
     * Used twice: times 1000 it gives the animation length in milliseconds, and it scales progress
     * into the number of seconds shown.
     */
    private final int countdownSeconds = 20;  // in seconds
    private TextView counterText;
    private HoloCircularProgressBar progressBar;
    private View inDangerButton;
    /**
     * Holds the one running countdown. Every path that starts a new one or leaves the page cancels
     * it first, so at most one animator drives the bar.
     */
    private ObjectAnimator progressAnimator;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.emergency_fragment_confirm, container, false);
        initViews(root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Emergency.onMockConfirmShown();
    }

    private void initViews(View view) {
        counterText = view.findViewById(R.id.text_counter);
        progressBar = view.findViewById(R.id.progress_bar);
        // Resetting to 0 matters because the animator is built with only an end value, so it
        // starts from whatever the bar reports when it begins.
        progressBar.setProgress(0);
        // 20 × 1000 = 20000 ms for the full sweep from 0 to 1.
        animateProgress(progressBar, 1f, countdownSeconds * 1000);
        inDangerButton = view.findViewById(R.id.btn_in_danger);
        inDangerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling stops the bar short of 1, so the update listener never reports a
                // timeout or opens the danger page a second time.
                if (progressAnimator != null) {
                    progressAnimator.cancel();
                }
                Emergency.onMockInDanger();
                MockHelper.showDangerPage(MockConfirmFragment.this);
            }
        });
        view.findViewById(R.id.btn_be_safe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog();
            }
        });
        // The tip is positioned against the button, so it waits for the first layout. The listener
        // removes itself on its first call, so the tip appears only once.
        inDangerButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // From API 16 the method is removeOnGlobalLayoutListener; older devices only have
                // the deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    inDangerButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    inDangerButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                if (!isActive()) {
                    return;
                }
                new TipsView(view.getContext(), getString(R.string.emergency_in_mock_state)).showAt(inDangerButton, TipsView.DIRECTION_UP);
            }
        });
    }

    /**
     * Builds a new linear animation from the bar's current progress to the target. A linear curve
     * keeps seconds evenly spaced, so the counter drops once per second.
     */
    private void animateProgress(HoloCircularProgressBar bar, float progress, int duration) {
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        progressAnimator = ObjectAnimator.ofFloat(bar, "progress", progress);
        progressAnimator.setDuration(duration);
        progressAnimator.addUpdateListener(updateListener);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.start();
    }

    private void showConfirmDialog() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        ConfirmDialogFragment d = new ConfirmDialogFragment();
        d.setTitle(getString(R.string.emergency_confirm_be_safe));
        d.setMessage(getString(R.string.emergency_will_not_connect_if_be_safe));
        d.display(getFragmentManager());
        d.setConfirmText(getString(R.string.emergency_confirm));
        d.setCancelText(getString(R.string.emergency_cancel));
        // Because the dialog cannot be dismissed any other way, the countdown stays paused until
        // one of the two buttons is chosen.
        d.setCancelable(false);
        d.setClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        Emergency.onMockSafe();
                        MockHelper.showCompletedPage(MockConfirmFragment.this);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        // 继续tick
                        float progress = progressBar.getProgress();
                        // The rest of the time is scaled by what is left of the bar. For example,
                        // a pause at 0.25 gives 20 × 1000 × 0.75 = 15000 ms, so the bar keeps the
                        // same rate as before.
                        animateProgress(progressBar, 1f, (int) (countdownSeconds * 1000 * (1 - progress)));
                        break;
                }
            }
        });
    }

    /**
     * Runs on every animation frame and keeps the bar and the counter in step. For example,
     * progress 0.26 gives (int) 5.2 = 5, so the counter shows 20 − 5 = 15; at 1 it shows 0.
     */
    private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float progress = (float) animation.getAnimatedValue();
            progressBar.setProgress(progress);
            int readableProgress = countdownSeconds - (int) (progress * countdownSeconds);
            counterText.setText(String.valueOf(readableProgress));
            // Only an animation that runs to its end reaches exactly 1f. A cancelled animator
            // stops where it is and never gets here.
            if (progress == 1) {
                // 动画已结束
                Emergency.onMockTimeout();
                // If the screen is not in front, the page switch is held back. onResume makes it
                // later by checking whether the bar has reached 1.
                if (isResumed()) {
                    MockHelper.showDangerPage(MockConfirmFragment.this);
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // 安危检测不响应了
        if (progressBar.getProgress() == 1) {
            MockHelper.showDangerPage(this);
        }
    }
}
