package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.ui.widge.VoteViewLayout;
import com.didi.sdk.keyreport.ui.widge.VoteViewLottieLayout;
import com.didi.sdk.keyreport.ui.widge.VoteViewPresenter;
import com.didi.sdk.keyreport.unity.EventDetail;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The big card of a traffic event (EventDetailLSDialog's content): its type and title, where it
 * is, who reported it and when it was updated, its start and end, and the vote row, which
 * VoteViewPresenter runs. The card closes through its close button, or by itself after the
 * params' auto-close time (in seconds) where one is set.
 */
public class EventDetailView extends FrameLayout {

    /** Told when the card asks to be closed. */
    public interface DialogListener {
        void onCloseDialog();
    }

    private final ImageView mTypeIcon;
    private final TextView mTitle;
    private final TextView mSubBrief;
    private final TextView mLocation;
    private final TextView mReporter;
    private final TextView mTime;
    private final VoteViewLayout mVoteLayout;
    private final VoteViewLottieLayout mVoteLottieLayout;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private VoteViewPresenter mVotePresenter;
    private DialogListener mListener;
    private final Runnable mAutoClose = new Runnable() {
        @Override
        public void run() {
            close();
        }
    };

    public EventDetailView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.report_event_detail_view, this, true);
        mTypeIcon = findViewById(R.id.report_event_detail_icon);
        mTitle = findViewById(R.id.report_event_detail_title);
        mSubBrief = findViewById(R.id.report_event_detail_sub_brief);
        mLocation = findViewById(R.id.report_event_detail_location);
        mReporter = findViewById(R.id.report_event_detail_reporter);
        mTime = findViewById(R.id.report_event_detail_time);
        mVoteLayout = findViewById(R.id.report_vote_layout);
        mVoteLottieLayout = findViewById(R.id.report_vote_lottie_layout);
        findViewById(R.id.report_event_detail_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    public void setParams(EventDetailViewParams params, DialogListener listener) {
        mListener = listener;
        EventDetail detail = params.getEventVoteDetail();
        mTypeIcon.setImageResource(CommonUtil.getDrawableId(params.getFixInfo().isNightMode(), detail.reportTypeServer));
        mTitle.setText(detail.reportTitle);
        setTextOrHide(mSubBrief, detail.eventSubBrief);
        String where = join(detail.location, detail.direction);
        setTextOrHide(mLocation, where);
        setTextOrHide(mReporter, join(detail.reporterBrief, join(detail.updateTime, detail.updateSuffixBrief)));
        if (detail.startTime > 0 && detail.endTime > 0) {
            mTime.setText(getContext().getString(R.string.report_event_detail_time,
                    formatSeconds(detail.startTime), formatSeconds(detail.endTime)));
            mTime.setVisibility(VISIBLE);
        } else {
            mTime.setVisibility(GONE);
        }

        if (mVotePresenter != null) {
            mVotePresenter.destroy();
        }
        mVotePresenter = new VoteViewPresenter(this, mVoteLayout, mVoteLottieLayout);
        mVotePresenter.show(params.getFixInfo(), detail, params.getEventId(), detail.reportType,
                params.getOmegaAttrs(), params.isAutoShow(), false);

        mHandler.removeCallbacks(mAutoClose);
        if (params.getAutoCloseTime() > 0) {
            mHandler.postDelayed(mAutoClose, params.getAutoCloseTime() * 1000L);
        }
    }

    /** Stops the auto-close and the vote row's work; the card is going away. */
    public void releaseView() {
        mHandler.removeCallbacks(mAutoClose);
        if (mVotePresenter != null) {
            mVotePresenter.destroy();
            mVotePresenter = null;
        }
    }

    private void close() {
        if (mListener != null) {
            mListener.onCloseDialog();
        }
    }

    private static void setTextOrHide(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    private static String join(String first, String second) {
        if (TextUtils.isEmpty(first)) {
            return second;
        }
        return TextUtils.isEmpty(second) ? first : first + " " + second;
    }

    /** The server's times are in seconds. */
    private static String formatSeconds(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(seconds * 1000));
    }
}
