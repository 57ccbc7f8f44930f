package com.didi.sdk.keyreport.ui.widge;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.keyreport.R;

/**
 * The vote row under an event's detail: "useful (n)", "useless" and the button that reports the
 * road open again (shown only where the event offers it). VoteViewPresenter fills and binds it.
 */
public class VoteViewLayout extends LinearLayout {

    private final TextView mVoteUp;
    private final TextView mVoteDown;
    private final TextView mReportOpen;

    public VoteViewLayout(Context context) {
        this(context, null);
    }

    public VoteViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.report_vote_view_layout, this, true);
        mVoteUp = findViewById(R.id.report_vote_up);
        mVoteDown = findViewById(R.id.report_vote_down);
        mReportOpen = findViewById(R.id.report_vote_report_open);
    }

    public void setVoteUpText(String text) {
        mVoteUp.setText(text);
    }

    public void setVoteDownText(String text) {
        mVoteDown.setText(text);
    }

    public void setReportOpenText(String text) {
        mReportOpen.setText(text);
    }

    public void setReportOpenVisibility(int visibility) {
        mReportOpen.setVisibility(visibility);
    }

    public void setOnVoteUpClick(View.OnClickListener listener) {
        mVoteUp.setOnClickListener(listener);
    }

    public void setOnVoteDownClick(View.OnClickListener listener) {
        mVoteDown.setOnClickListener(listener);
    }

    public void setOnReportOpenClick(View.OnClickListener listener) {
        mReportOpen.setOnClickListener(listener);
    }

    /** Light text on the dark buttons at night, dark text on the light ones by day. */
    public void setNightMode(boolean isNightMode) {
        int background = isNightMode ? R.drawable.report_vote_button_bg_night : R.drawable.report_vote_button_bg;
        int textColor = isNightMode ? Color.WHITE : Color.parseColor("#333333");
        for (TextView button : new TextView[]{mVoteUp, mVoteDown, mReportOpen}) {
            button.setBackgroundResource(background);
            button.setTextColor(textColor);
        }
    }
}
