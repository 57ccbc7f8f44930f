/*
 * Shows the notice for giving up voice collection, filled from the CollectTask passed under
 * ARG_VOCOLLECT_TASK. The close button ends the hosting activity, the go-back button calls the
 * fragment's own finish, and each records its own tracking event, as does onCreate for the notice
 * being shown.
 */
package com.didichuxing.voicecollect.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.alvilix.driver.R;
import com.didi.alvilix.driver.base.omega.OmegaHelper;
import com.didi.alvilix.driver.base.ui.widget.OnValidClickListener;
import com.didi.alvilix.driver.ui.fragment.DJNAFragment;
import com.didichuxing.voicecollect.model.CollectTask;

/**
 * 放弃语音采集的提示界面
 */
public class IgnoreNoticeFragment extends DJNAFragment {

    /**
     * Set from the fragment arguments in onCreate and read by onCreateView for the notice text.
     */
    public CollectTask collectTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments may be missing; then collectTask stays null and the fragment finishes.
        if (getArguments() != null) {
            collectTask = (CollectTask) getArguments().getSerializable("ARG_VOCOLLECT_TASK");
        }
        // finish does not return early, so the show event below is still tracked and onCreateView
        // still runs. That is why it checks for null again.
        if (collectTask == null) {
            finish();
        }
        OmegaHelper.trackEvent("desd_d_vocollect_ignore_sw");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View vRoot = inflater.inflate(R.layout.fragment_voice_collect_ignore, container, false);
        vRoot.findViewById(com.sdk.address.R.id.btn_close).setOnClickListener(new OnValidClickListener() {
            @Override
            public void onValidClick(View v) {
                OmegaHelper.trackEvent("desd_d_vocollect_ignore_confirm_ck");
                // Closes the whole hosting activity, not only this notice.
                getActivity().finish();
            }
        });
        vRoot.findViewById(R.id.btn_goback).setOnClickListener(new OnValidClickListener() {
            @Override
            public void onValidClick(View v) {
                OmegaHelper.trackEvent("desd_d_vocollect_ignore_goback_ck");
                finish();
            }
        });

        // With a null task or an empty declaration, tv_notice is left untouched.
        if (collectTask != null && !TextUtils.isEmpty(collectTask.declaration)) {
            TextView tvNotice = vRoot.findViewById(R.id.tv_notice);
            tvNotice.setText(collectTask.declaration);
        }

        return vRoot;
    }
}
