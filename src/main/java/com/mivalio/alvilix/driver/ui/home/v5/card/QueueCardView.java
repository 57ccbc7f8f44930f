/*
 * Shows queue status for a hot area from a QueueInfo: the area name and description, the queue
 * state with either the current place or the total count, an estimated wait, and a privilege
 * block. setQueueData is the entry point. A null value hides this view, and a CardView parent if
 * there is one, and skips binding. Otherwise bindArea, bindState and bindPrivilege fill the views
 * from the same value, and the FragmentManager only reaches the apply-privilege click listener.
 */
package com.mivalio.alvilix.driver.ui.home.v5.card;

import android.app.FragmentManager;
import android.content.Context;
import androidx.cardview.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivalio.alvilix.driver.App;
import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.http.queue.model.QueueInfo;
import com.mivalio.alvilix.driver.util.TimeUtils;

public class QueueCardView extends FrameLayout {
    private static final String TAG = "QueueUpCardViewV5";
    private Context mContext;
    QueueInfo queueInfo;
    private TextView stateText;
    private TextView numLabelText;
    private TextView numText;
    private TextView estimateTimeText;
    private TextView areaNameText;
    private TextView areaDescText;

    private FrameLayout privilegeContainer;
    private RelativeLayout privilegeDisableLayout;
    private TextView privilegeDisableText;
    private RelativeLayout privilegeEnableLayout;
    private TextView privilegeEnableText;
    private TextView privilegeButton;

    public QueueCardView(Context context) {
        this(context, null);
    }

    public QueueCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QueueCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * In the layout editor nothing is inflated, so every view field stays null and setQueueData
     * can't be used there. mContext is kept for the privilege button strings.
     */
    private void init(Context context) {
        if (isInEditMode()) return;
        mContext = getContext();
        View root = LayoutInflater.from(context).inflate(R.layout.card_v5_queueup, this);

        stateText = (TextView) root.findViewById(R.id.tv_state);
        numLabelText = (TextView) root.findViewById(R.id.tv_num_label);
        numText = (TextView) root.findViewById(R.id.tv_num);
        estimateTimeText = (TextView) root.findViewById(R.id.tv_estimate_time);
        areaNameText = (TextView) root.findViewById(R.id.tv_area_name);
        areaDescText = (TextView) root.findViewById(R.id.tv_area_desc);

        privilegeContainer = (FrameLayout) root.findViewById(R.id.fl_privilege);
        privilegeDisableLayout = (RelativeLayout) root.findViewById(R.id.rl_privilege_disable);
        privilegeDisableText = (TextView) root.findViewById(R.id.tv_privilege_text_disable);
        privilegeEnableLayout = (RelativeLayout) root.findViewById(R.id.rl_privilege_enable);
        privilegeEnableText = (TextView) root.findViewById(R.id.tv_privilege_text_enable);
        privilegeButton = (TextView) root.findViewById(R.id.tv_privilege_button);

        root.findViewById(R.id.rl_queue_container).setOnClickListener(new QueueContainerClickListener(this));
    }


    public void setQueueData(QueueInfo value, FragmentManager fragmentManager) {
        queueInfo = value;
        boolean show = queueInfo != null;
        setVisibility(show ? VISIBLE : GONE);

        // A parent CardView is hidden along with this view, so no empty card frame remains when
        // there is no queue data.
        if (getParent() instanceof CardView) {
            ((CardView) getParent()).setVisibility(show ? VISIBLE : GONE);
        }

        if (show) {
            bindArea(queueInfo);
            bindState(queueInfo);
            bindPrivilege(queueInfo, fragmentManager);
        }
    }

    private void bindArea(QueueInfo value) {
        // hotArea must be non-null whenever a QueueInfo is shown.
        areaNameText.setText(value.hotArea.areaName);
        areaDescText.setText(value.desc);
    }

    private void bindState(QueueInfo value) {
        // State 1 counts as queuing and shows the current place. Any other state shows the queue
        // total instead. A missing number shows "--" while queuing and a string resource
        // otherwise.
        if (value.state == 1) {
            stateText.setSelected(true);
            stateText.setText(R.string.queueup_queuing);
            if (value.currentNum == null) {
                numText.setText("--");
            } else {
                numText.setText(String.valueOf(value.currentNum));
            }
            numLabelText.setText(R.string.queue_index);
        } else {
            stateText.setSelected(false);
            stateText.setText(R.string.queueup_not_queuing);
            if (value.totalNum == null) {
                numText.setText(R.string.queueup_total_count_unavailable);
            } else {
                numText.setText(String.valueOf(value.totalNum));
            }
            numLabelText.setText(R.string.queue_total);
        }

        // A place of 3 or better while queuing shows the order-coming text whatever preWaitTime
        // is. For example, state 1 with currentNum 2 shows it; currentNum 5 shows the unavailable
        // text when preWaitTime is null and the formatted duration when it isn't. The null check
        // comes before the comparison so unboxing can't fail.
        if (value.state == 1 && value.currentNum != null
                && value.currentNum <= 3) {
            estimateTimeText.setText(R.string.queueup_order_coming);
        } else if (value.preWaitTime == null) {
            estimateTimeText.setText(R.string.queueup_time_unavailable);
        } else {
            estimateTimeText.setText(App.getContext().getString(R.string.queueup_estimate_queue_time,
                    TimeUtils.formatDuration(value.preWaitTime)));
        }
    }

    private void bindPrivilege(QueueInfo value, FragmentManager fragmentManager) {
        if (value.state == 1) {
            privilegeContainer.setVisibility(VISIBLE);
        } else {
            privilegeContainer.setVisibility(GONE);
        }

        // The container and both layouts are reset to hidden so each bind starts clean; only the
        // privilegeState branch below decides what shows.
        privilegeContainer.setVisibility(GONE);
        privilegeEnableLayout.setVisibility(GONE);
        privilegeDisableLayout.setVisibility(GONE);
        // State 1 shows an active apply button and state 2 the same layout with a disabled applied
        // button. State 3 shows the disabled layout, and state 0 shows it only when there are no
        // rank-change tips, otherwise nothing. Any other value leaves the whole block hidden.
        if (value.privilegeState == 1) {
            privilegeContainer.setVisibility(VISIBLE);
            privilegeEnableLayout.setVisibility(VISIBLE);
            privilegeButton.setEnabled(true);
            privilegeButton.setText(mContext.getString(R.string.queueup_apply_privilege));
            privilegeButton.setOnClickListener(new PrivilegeApplyClickListener(this, fragmentManager, value));
        } else if (value.privilegeState == 2) {
            privilegeContainer.setVisibility(VISIBLE);
            privilegeEnableLayout.setVisibility(VISIBLE);
            privilegeButton.setEnabled(false);
            privilegeButton.setText(mContext.getString(R.string.queueup_privilege_applied));
        } else if (value.privilegeState == 3) {
            privilegeContainer.setVisibility(VISIBLE);
            privilegeDisableLayout.setVisibility(VISIBLE);
        } else if (value.privilegeState == 0) {
            if (TextUtils.isEmpty(value.rankChangeTips)) {
                privilegeContainer.setVisibility(VISIBLE);
                privilegeDisableLayout.setVisibility(VISIBLE);
            } else {
                privilegeContainer.setVisibility(GONE);
            }
        }

        // Rank-change tips take precedence over the privilege description. Both text views get the
        // same string, so whichever layout is visible shows it.
        if (!TextUtils.isEmpty(value.rankChangeTips)) {
            privilegeEnableText.setText(value.rankChangeTips);
            privilegeDisableText.setText(value.rankChangeTips);
        } else {
            privilegeEnableText.setText(value.privilegeDes);
            privilegeDisableText.setText(value.privilegeDes);
        }
    }
}
