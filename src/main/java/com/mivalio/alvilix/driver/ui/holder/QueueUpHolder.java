package com.mivalio.alvilix.driver.ui.holder;

import android.app.FragmentManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.http.queue.model.QueueInfo;
import com.mivalio.alvilix.driver.common.config.AppConstants;
import com.mivalio.alvilix.driver.ui.more.WebViewActivity;
import com.mivalio.alvilix.driver.ui.support.ClickListener;
import com.mivalio.alvilix.driver.ui.support.ConfirmDialogFragment;

/**
 * The privilege row of a queue card: privilege state 1 offers the apply button, 2 shows it
 * applied (disabled); any other state hides the row. Its text is the offer's description.
 */
public class QueueUpHolder {

    private final View privilegeRow;
    private final TextView privilegeText;
    private final TextView privilegeButton;

    public QueueUpHolder(View root) {
        privilegeRow = root.findViewById(R.id.rl_privilege_enable);
        privilegeText = (TextView) root.findViewById(R.id.tv_privilege_text_enable);
        privilegeButton = (TextView) root.findViewById(R.id.tv_privilege_button);
    }

    public void bind(final QueueInfo info, final FragmentManager fm) {
        privilegeText.setText(info.privilegeDes);
        if (info.privilegeState == 1) {
            privilegeRow.setVisibility(View.VISIBLE);
            privilegeButton.setEnabled(true);
            privilegeButton.setText(R.string.queueup_apply_privilege);
            privilegeButton.setOnClickListener(new ClickListener() {
                @Override
                public void onClickView(View v) {
                    applyPrivilege(v.getContext(), fm, info);
                }
            });
        } else if (info.privilegeState == 2) {
            privilegeRow.setVisibility(View.VISIBLE);
            privilegeButton.setEnabled(false);
            privilegeButton.setText(R.string.queueup_privilege_applied);
        } else {
            privilegeRow.setVisibility(View.GONE);
        }
    }

    /**
     * The privilege request: once the driver confirms, the privilege H5 page opens for the
     * queue's hot area, and the request is made there.
     */
    public static void applyPrivilege(final Context context, FragmentManager fm, final QueueInfo info) {
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setMessage(context.getString(R.string.queueup_apply_privilege_confirm));
        dialog.setPositiveText(R.string.queueup_apply_privilege);
        dialog.setCallback(new ConfirmDialogFragment.Callback() {
            @Override
            public void onPositive() {
                String url = AppConstants.QUEUE_PRIVILEGE_URL;
                if (info.hotArea != null && info.hotArea.areaName != null) {
                    url += "?area=" + Uri.encode(info.hotArea.areaName);
                }
                WebViewActivity.startWebPage(context, url);
            }
        });
        dialog.show(fm);
    }
}
