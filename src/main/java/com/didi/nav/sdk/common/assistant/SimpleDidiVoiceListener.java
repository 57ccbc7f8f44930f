/*
 * Maps the voice view's phases onto a full-screen loading view in the voice view's parent. The
 * loading view is attached while thinking and detached on speaking or on quitting; the listening
 * phase leaves it alone.
 */
package com.didi.nav.sdk.common.assistant;

import android.view.ViewGroup;

import com.didi.map.sdk.assistant.ui.DidiVoiceViewPresenter;
import com.didi.map.sdk.assistant.ui.IDidiVoiceView;
import com.didi.map.sdk.assistant.ui.loading.LoadingViewAttachHelper;

/**
 * 根据语音助手状态挂载或移除全屏 loading view
 */
public class SimpleDidiVoiceListener implements DidiVoiceViewPresenter.DidiVoiceListener {

    @Override
    public void onListenning(IDidiVoiceView voiceView) {

    }

    @Override
    public void onThingking(IDidiVoiceView voiceView) {
        // A null view is skipped, so nothing is attached; the same guard applies in the other two
        // handlers.
        if (voiceView != null) {
            ViewGroup viewGroup = voiceView.getVoiceViewParent();
            LoadingViewAttachHelper.attachFullLoadingView(viewGroup);
        }
    }

    @Override
    public void onSpeaking(IDidiVoiceView voiceView) {
        if (voiceView != null) {
            ViewGroup viewGroup = voiceView.getVoiceViewParent();
            LoadingViewAttachHelper.detachattachFullLoadingView(viewGroup);
        }
    }

    @Override
    public void onQuitView(IDidiVoiceView voiceView, int quitSource) {
        // Detaching on quit as well as on speaking means that leaving straight from thinking does
        // not leave the loading view in the parent.
        if (voiceView != null) {
            ViewGroup viewGroup = voiceView.getVoiceViewParent();
            LoadingViewAttachHelper.detachattachFullLoadingView(viewGroup);
        }
    }
}
