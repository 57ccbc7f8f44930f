/*
 * Top queue card that shows a queue position summary and a privilege row with a description and an
 * apply button, all driven by updateQueueInfo. The update makes two passes over privilegeState:
 * the first adjusts the button and the description colour for some states, and the second decides
 * the row and button visibility and the button label. Nothing resets the view between calls, so
 * properties set in one call, such as the description colour set for state 2, stay in place for
 * later calls.
 */
package com.mivalio.alvilix.driver.ui.home.v5.widget;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivalio.alvilix.driver.App;
import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.http.queue.model.QueueInfo;
import com.mivalio.alvilix.driver.util.TimeUtils;

public class QueueInfoTopView extends LinearLayout {
    private TextView queueInfoView;
    private RelativeLayout privilegeLayout;

    private TextView privilegeDescView;
    private Button privilegeButton;
    private LinearLayout foldLayout;

    public QueueInfoTopView(Context context) {
        this(context, null);
    }

    public QueueInfoTopView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QueueInfoTopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_top_queue_info, this);
        queueInfoView = (TextView) findViewById(R.id.queue_info_content);
        privilegeLayout = (RelativeLayout) findViewById(R.id.queue_info_privilege);
        privilegeDescView = (TextView) findViewById(R.id.queue_info_privilege_desc);
        privilegeButton = (Button) findViewById(R.id.queue_info_privilege_btn);
        foldLayout = (LinearLayout) findViewById(R.id.queue_info_folder);
    }

    public void updateQueueInfo(@NonNull QueueInfo queueInfo) {
        // With no position, the v5 string shows "--" placeholders. Up to 3 gives the order-coming
        // text; above 3 gives the wait time when it is known, otherwise the time-unavailable text,
        // for example currentNum 5 with preWaitTime null.
        if (queueInfo.currentNum == null) {
            queueInfoView.setText(
                    App.getContext().getString(R.string.queueup_home_queue_info_v5, "--", "--"));
        } else {
            if (queueInfo.currentNum <= 3) {
                queueInfoView.setText(App.getContext()
                        .getString(R.string.queueup_home_queue_info_order_coming, queueInfo.currentNum));
            } else {
                if (queueInfo.preWaitTime == null) {
                    queueInfoView.setText(App.getContext()
                            .getString(R.string.queueup_home_queue_info_time_unavailable,
                                    String.valueOf(queueInfo.currentNum)));
                } else {
                    queueInfoView.setText(App.getContext()
                            .getString(R.string.queueup_home_queue_info, String.valueOf(queueInfo.currentNum),
                                    TimeUtils.formatDuration(queueInfo.preWaitTime)));
                }
            }
        }

        // This first pass sets the description colour for state 2 and hides the row for state 0
        // without a tip; the second pass below then settles the final visibility.
        if (queueInfo.privilegeState == 1) {
        } else if (queueInfo.privilegeState == 2) {
            privilegeButton.setVisibility(View.VISIBLE);
            privilegeButton.setEnabled(false);
            privilegeDescView.setTextColor(getResources().getColor(R.color.color_E66317));
        } else if (queueInfo.privilegeState == 3) {
        } else if (queueInfo.privilegeState == 0) {
            if (TextUtils.isEmpty(queueInfo.rankChangeTips)) {
                privilegeLayout.setVisibility(View.GONE);
            }
        }

        // State 1 shows an active apply button whose click only sets the model's state field to 3;
        // the card is not redrawn until updateQueueInfo runs again.
        if (queueInfo.privilegeState == 1) {
            privilegeLayout.setVisibility(View.VISIBLE);
            privilegeButton.setVisibility(View.VISIBLE);
            privilegeButton.setEnabled(true);
            privilegeButton.setText(getContext().getString(R.string.queueup_apply_privilege));
            privilegeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    queueInfo.state = 3;
                }
            });
        } else if (queueInfo.privilegeState == 2) {
            // State 2 shows the button disabled, with the applied label.
            privilegeLayout.setVisibility(View.VISIBLE);
            privilegeButton.setVisibility(View.VISIBLE);
            privilegeButton.setEnabled(false);
            privilegeButton.setText(getContext().getString(R.string.queueup_privilege_applied));
        } else if (queueInfo.privilegeState == 3) {
            // State 3, and state 0 without a tip, show the row with the button hidden; state 0
            // with a tip hides the row. Any other state leaves visibility as the previous call set
            // it.
            privilegeLayout.setVisibility(View.VISIBLE);
            privilegeButton.setVisibility(View.GONE);
        } else if (queueInfo.privilegeState == 0) {
            if (TextUtils.isEmpty(queueInfo.rankChangeTips)) {
                privilegeLayout.setVisibility(View.VISIBLE);
                privilegeButton.setVisibility(View.GONE);
            } else {
                privilegeLayout.setVisibility(View.GONE);
            }
        }

        // A non-empty rank-change tip replaces the privilege description; otherwise privilegeDes
        // is passed to setText unchanged, even when it is null.
        if (!TextUtils.isEmpty(queueInfo.rankChangeTips)) {
            privilegeDescView.setText(queueInfo.rankChangeTips);
        } else {
            privilegeDescView.setText(queueInfo.privilegeDes);
        }
    }
}
