/*
 * View side of the voice UI, driven by DidiVoiceViewPresenter. getVoiceViewParent gives the
 * container that detach removes the view from. getHandler lets a close requested off the main
 * thread be posted to the view.
 */
package com.didi.map.sdk.assistant.ui;

import android.os.Handler;
import android.view.ViewGroup;

public interface IDidiVoiceView {
    void bindPresenter(DidiVoiceViewPresenter presenter);

    void countDownTick(int remainSec);
    
    void updateWaveVal(float val);

    void updateWave();

    void showListeningView();

    void showSpeakingView();

    void showSpeakingViewNetException(String content);

    void showThinkingView(String result);

    DidiVoiceViewPresenter getPresenter();

    void updateListeningContent(String content);

    void updateListeningContentForMultiTurn(String content, boolean listen);

    void updateListeningTipsContent(String content);

    ViewGroup getVoiceViewParent();

    Handler getHandler();
}
