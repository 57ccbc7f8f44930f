package com.didi.sdk.keyreport.ui.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.didi.sdk.keyreport.R;

/**
 * The layer over the vote row that plays the feedback of a tap: a thumb up, a thumb down or the
 * report-open mark grows over its button and fades out.
 */
public class VoteViewLottieLayout extends FrameLayout {

    private static final long ANIM_DURATION_MS = 600;

    private final View mThumbsUp;
    private final View mThumbsDown;
    private final View mReportOpen;

    public VoteViewLottieLayout(Context context) {
        this(context, null);
    }

    public VoteViewLottieLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.report_vote_lottie_layout, this, true);
        mThumbsUp = findViewById(R.id.report_vote_anim_up);
        mThumbsDown = findViewById(R.id.report_vote_anim_down);
        mReportOpen = findViewById(R.id.report_vote_anim_report_open);
    }

    public void startThumbsUpAnim() {
        play(mThumbsUp);
    }

    public void startThumbsDownAnim() {
        play(mThumbsDown);
    }

    public void startReportOpenAnim() {
        play(mReportOpen);
    }

    public void setReportOpenAnimVisibility(int visibility) {
        mReportOpen.setVisibility(visibility);
    }

    /** Stops whatever plays and hides the marks. */
    public void cancelAnimation() {
        for (View mark : new View[]{mThumbsUp, mThumbsDown, mReportOpen}) {
            mark.animate().cancel();
            mark.setVisibility(INVISIBLE);
        }
    }

    private void play(final View mark) {
        mark.animate().cancel();
        mark.setVisibility(VISIBLE);
        mark.setAlpha(1f);
        mark.setScaleX(0.5f);
        mark.setScaleY(0.5f);
        mark.animate().scaleX(1.2f).scaleY(1.2f).alpha(0f).setDuration(ANIM_DURATION_MS)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        mark.setVisibility(INVISIBLE);
                    }
                }).start();
    }
}
