/*
 * Passes text that the navigation presenter wants spoken to the page's TTS, dropping it once
 * onStop() has marked the page stopped; playback notifications do nothing here.
 */
package com.didi.nav.driving.sdk.navi;

import com.didi.nav.sdk.common.data.DiDiTtsText;
import com.didi.nav.sdk.common.navigation.DiDiNavigationContract;

class NavTtsCallbackImpl implements DiDiNavigationContract.INavigationPresenter.NavTtsCallback {

    final MapReadyCallback parent;

    public NavTtsCallbackImpl(MapReadyCallback p) {
        parent = p;
    }

    @Override
    public void onTtsText(DiDiTtsText text) {
        if (!SelfNaviPresenter.isStopped(parent.presenter)) {
            SelfNaviPresenter.speak(parent.presenter, text);
        }
    }

    @Override
    public void onTtsPlay(String playType) {
    }
}
