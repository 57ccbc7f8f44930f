package com.didi.map.sdk.assistant.business;

import android.content.Context;

import com.didi.map.sdk.assistant.business.scene.WakeSceneDispatcher;
import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.ui.DidiVoiceViewPresenter;
import com.didi.map.sdk.assistant.ui.IDidiVoiceView;
import com.didi.map.sdk.assistant.ui.IWakeSceneHost;
import com.didi.map.sdk.assistant.ui.WakeScene;

/**
 * A wake scene in progress (see WakeSceneDispatcher): it keeps the page and scene it was entered
 * for, the host that owns the scene's countdown, and hears when the voice view it runs in quits.
 */
public abstract class AbsWakeScenePresenter implements DidiVoiceViewPresenter.DidiVoiceListener {
    protected Context context;
    protected String pageName;
    protected WakeScene wakeScene;
    protected WakeSceneDispatcher.WakeSceneParams params;
    protected DidiVoiceViewPresenter didiVoiceViewPresenter;
    protected IWakeSceneHost wakeSceneHost;
    /** Set by quit: the scene is over, pending playback must not go on. */
    protected boolean isQuit;

    public void enter(Context context, String pageName, WakeScene wakeScene,
                      WakeSceneDispatcher.WakeSceneParams params,
                      DidiVoiceViewPresenter didiVoiceViewPresenter) {
        this.context = context;
        this.pageName = pageName;
        this.wakeScene = wakeScene;
        this.params = params;
        this.isQuit = false;
        bindDidiVoiceViewPresenter(didiVoiceViewPresenter);
    }

    /** The scene's voice view (a new one when the page attaches it again); its quit reaches onQuitVoiceView. */
    public void bindDidiVoiceViewPresenter(DidiVoiceViewPresenter presenter) {
        didiVoiceViewPresenter = presenter;
        if (presenter != null) {
            presenter.addDidiVoiceListener(this);
        }
    }

    public void registerWakeSceneHost(IWakeSceneHost host) {
        wakeSceneHost = host;
    }

    /** The host's remaining time for the scene, -1 while no host is registered. */
    public long getWakeSceneRetainTime() {
        return wakeSceneHost != null ? wakeSceneHost.getHostRemainTime() : -1;
    }

    public WakeScene getWakeScene() {
        return wakeScene;
    }

    /** The scene while it runs; null once it quit. */
    public WakeScene getCurrentWakeScene() {
        return isQuit ? null : wakeScene;
    }

    public String getPageName() {
        return pageName;
    }

    /** "key":value members this scene adds to the page's properties; null for none. */
    public String getPageProperties() {
        return null;
    }

    /** The dialogue round of this scene; 0 for a scene that counts none. */
    public int getSessionRound() {
        return 0;
    }

    public void quit() {
        isQuit = true;
    }

    public abstract void handleActionResult(ActionResult actionResult);

    public abstract void onQuitVoiceView(IDidiVoiceView didiVoiceView, int quitCode);

    @Override
    public void onQuitView(IDidiVoiceView view, int closeType) {
        onQuitVoiceView(view, closeType);
    }

    @Override
    public void onListenning(IDidiVoiceView view) {
    }

    @Override
    public void onSpeaking(IDidiVoiceView view) {
    }

    @Override
    public void onThingking(IDidiVoiceView view) {
    }

    protected void log(String msg) {
        NaviAssistantLogger.getInstance().log2sd(getClass().getSimpleName(), msg);
    }
}
