/*
 * Queue status panel for the map: a line that summarises queue position and wait time, and a
 * privilege area whose enabled or disabled sub-layout, button and description are driven by a
 * QueueInfo model. updateQueueUp is the only method that reads the model, and it rewrites the text
 * and privilege visibility on each call, so it can be called repeatedly with fresh data. Tapping
 * the queue line asks the app's float-window manager to show its window.
 */
package com.mivalio.alvilix.driver.ui.home.v5.widget;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivalio.alvilix.driver.App;
import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.http.queue.model.QueueInfo;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;
import com.didi.alvilix.driver.ui.widget.InterceptTouchLinearLayout;
import com.mivalio.alvilix.driver.util.TimeUtils;

public class MapQueueMsgView extends InterceptTouchLinearLayout {

  final String TAG = MapQueueMsgView.class.getSimpleName();
  private TextView queueInfoView;

  private FrameLayout privilegeLayout;
  private RelativeLayout privilegeDisableLayout;
  private RelativeLayout privilegeEnableLayout;
  private TextView privilegeDisableText;
  private TextView privilegeEnableText;
  private TextView privilegeButton;

  public MapQueueMsgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initView();
  }

  public MapQueueMsgView(Context context) {
    this(context, null);
  }

  public MapQueueMsgView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  private void initView() {
    inflate(getContext(), R.layout.view_map_queue, this);
    queueInfoView = (TextView) findViewById(R.id.tv_queue_info);
    // The listener is attached once at inflation, so the tap works even before any queue data
    // arrives.
    queueInfoView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        App.getManager().floatWindow.showFloatWindow();
      }
    });

    privilegeLayout = (FrameLayout) findViewById(R.id.fl_privilege);
    privilegeDisableLayout = (RelativeLayout) findViewById(R.id.rl_privilege_disable);
    privilegeDisableText = (TextView) findViewById(R.id.tv_privilege_text_disable);
    privilegeEnableLayout = (RelativeLayout) findViewById(R.id.rl_privilege_enable);
    privilegeEnableText = (TextView) findViewById(R.id.tv_privilege_text_enable);
    privilegeButton = (TextView) findViewById(R.id.tv_privilege_button);
  }

  public void updateQueueUp(@NonNull QueueInfo queueupInfo) {
    PLog.i(TAG, "updateQueueUpInfo.");

    // When the position is unknown, both placeholders show "--".
    if (queueupInfo.currentNum == null) {
      queueInfoView.setText(
          App.getContext().getString(R.string.queueup_home_queue_info, "--", "--"));
    } else {
      // Any position up to 3 uses the order-coming message with the raw number, for example
      // currentNum 2, and the wait time is not consulted.
      if (queueupInfo.currentNum <= 3) {
        queueInfoView.setText(App.getContext()
            .getString(R.string.queueup_home_queue_info_order_coming, queueupInfo.currentNum));
      } else {
        // Above 3, the wait time is formatted by TimeUtils when present; without it only the
        // position is shown, using the time-unavailable string, for example currentNum 7 with
        // preWaitTime null.
        if (queueupInfo.preWaitTime == null) {
          queueInfoView.setText(App.getContext()
              .getString(R.string.queueup_home_queue_info_time_unavailable,
                  String.valueOf(queueupInfo.currentNum)));
        } else {
          queueInfoView.setText(App.getContext()
              .getString(R.string.queueup_home_queue_info, String.valueOf(queueupInfo.currentNum),
                  TimeUtils.formatDuration(queueupInfo.preWaitTime)));
        }
      }
    }

    if (queueupInfo.state == 1) {
      privilegeLayout.setVisibility(View.VISIBLE);
    } else {
      privilegeLayout.setVisibility(View.GONE);
    }

    // All three privilege containers are hidden here, and the privilegeState branches below make
    // visible only the ones they need.
    privilegeLayout.setVisibility(View.GONE);
    privilegeEnableLayout.setVisibility(View.GONE);
    privilegeDisableLayout.setVisibility(View.GONE);

    // State 1 shows the enabled layout with an active apply button. The click only writes 3 into
    // the model's state field, and the panel is not redrawn until updateQueueUp runs again.
    if (queueupInfo.privilegeState == 1) {
      privilegeLayout.setVisibility(View.VISIBLE);
      privilegeEnableLayout.setVisibility(View.VISIBLE);
      privilegeButton.setEnabled(true);
      privilegeButton.setText(getContext().getString(R.string.queueup_apply_privilege));
      privilegeButton.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          queueupInfo.state = 3;
        }
      });
    } else if (queueupInfo.privilegeState == 2) {
      // State 2 keeps the enabled layout but disables the button and shows the applied label.
      privilegeLayout.setVisibility(View.VISIBLE);
      privilegeEnableLayout.setVisibility(View.VISIBLE);
      privilegeButton.setEnabled(false);
      privilegeButton.setText(getContext().getString(R.string.queueup_privilege_applied));
    } else if (queueupInfo.privilegeState == 3) {
      // State 3 shows only the disabled layout, which has no button.
      privilegeLayout.setVisibility(View.VISIBLE);
      privilegeDisableLayout.setVisibility(View.VISIBLE);
    } else if (queueupInfo.privilegeState == 0) {
      // State 0 shows the disabled layout only when there is no rank-change tip; with a tip the
      // whole privilege area stays hidden, as it does for any state not handled here.
      if (TextUtils.isEmpty(queueupInfo.rankChangeTips)) {
        privilegeLayout.setVisibility(View.VISIBLE);
        privilegeDisableLayout.setVisibility(View.VISIBLE);
      } else {
        privilegeLayout.setVisibility(View.GONE);
      }
    }

    // A non-empty rank-change tip takes priority over the privilege description and is written to
    // both text views, so the right text shows whichever layout is visible.
    if (!TextUtils.isEmpty(queueupInfo.rankChangeTips)) {
      privilegeEnableText.setText(queueupInfo.rankChangeTips);
      privilegeDisableText.setText(queueupInfo.rankChangeTips);
    } else {
      privilegeEnableText.setText(queueupInfo.privilegeDes);
      privilegeDisableText.setText(queueupInfo.privilegeDes);
    }
  }
}
