/*
 * Agreement screen. Tapping start shows a loading state and asks the manager to query the voice
 * state. The answer arrives as EventBus events on the main thread: either a CollectTask, which
 * opens the collecting page, or an ErrorBean. Both handlers hide the loading indicator first, so
 * it ends whichever event comes back.
 */
package com.didichuxing.voicecollect.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.didi.alvilix.driver.R;
import com.didi.alvilix.driver.base.ui.widget.OnValidClickListener;
import com.didi.alvilix.driver.base.utils.ToastUtils;
import com.didi.alvilix.driver.ui.fragment.DJNAFragment;
import com.didi.ph.foundation.log.PLog;
import com.didichuxing.kop.ErrorBean;
import com.didichuxing.voicecollect.VoiceCollectManager;
import com.didichuxing.voicecollect.model.CollectTask;
import com.google.gson.Gson;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AgreementFragment extends DJNAFragment {
    private static final String TAG = "VoCollect";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_voice_collect_agreement,
                container, false);

        View btnStart = root.findViewById(R.id.btn_start);
        btnStart.setOnClickListener(new OnValidClickListener() {
            @Override
            public void onValidClick(View v) {
                // Loading stays visible until one of the onEvent handlers runs.
                showLoading();

                VoiceCollectManager.getInstance().queryVoiceState();
            }
        });

        return root;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CollectTask task) {
        hideLoading();

        // A usable task needs a declaration, a reminder and at least one statement. Otherwise the
        // task is logged as JSON and a generic error toast is shown instead of navigating.
        if(TextUtils.isEmpty(task.declaration) || TextUtils.isEmpty(task.reminder)
                || task.statements == null || task.statements.length == 0) {
            PLog.error(TAG, "CollectTask not valid. task = " + new Gson().toJson(task));
            ToastUtils.showToast(getActivity(), R.string.toast_error_kop);
            return;
        }

        PLog.info(TAG, "Show collect page.");
        Intent intent = new Intent(getActivity(), CollectFragment.class);
        // The whole task is passed as a Serializable extra under the same key that CollectFragment
        // reads from its arguments.
        intent.putExtra("ARG_VOCOLLECT_TASK", task);
        startFragment(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ErrorBean error) {
        hideLoading();

        // Errors from other API calls only hide the loading indicator. The message is shown only
        // for the voice-state query.
        if("lj.c.d.getVoiceState".equals(error.apiName)) {
            ToastUtils.showToastMessage(getActivity(), error.msg);
        }
    }
}
