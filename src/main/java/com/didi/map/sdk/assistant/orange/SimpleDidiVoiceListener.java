/*
 * Reacts to voice view events by attaching the full loading view to the voice view's parent while
 * thinking, and detaching it on speaking or quitting.
 */
package com.didi.map.sdk.assistant.orange;

import com.didi.map.sdk.assistant.ui.DidiVoiceViewPresenter;
import com.didi.map.sdk.assistant.ui.IDidiVoiceView;
import com.didi.map.sdk.assistant.ui.loading.LoadingViewAttachHelper;

/**
 * 简单处理成loading逻辑
 */
public class SimpleDidiVoiceListener implements DidiVoiceViewPresenter.DidiVoiceListener {
    @Override
    public void onQuitView(IDidiVoiceView didiVoiceView, int closeType) {
        // Every callback ignores a null view, so no parent is touched.
        if(didiVoiceView!=null) {
            LoadingViewAttachHelper.detachattachFullLoadingView(didiVoiceView.getVoiceViewParent());
        }
    }

    @Override
    public void onSpeaking(IDidiVoiceView didiVoiceView) {
        if(didiVoiceView!=null) {
            LoadingViewAttachHelper.detachattachFullLoadingView(didiVoiceView.getVoiceViewParent());
        }
    }

    @Override
    public void onThingking(IDidiVoiceView didiVoiceView) {
        if(didiVoiceView!=null) {
            LoadingViewAttachHelper.attachFullLoadingView(didiVoiceView.getVoiceViewParent());
        }
    }

    /**
     * Listening leaves any attached loading view as it is.
     */
    @Override
    public void onListenning(IDidiVoiceView didiVoiceView) {

    }
}
