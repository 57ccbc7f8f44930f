/*
 * Runs the change-route wake scene as a chain of audio. It shows the speaking view, plays the
 * scene TTS with the wake scene contents appended, then plays a bundled activation guide sound.
 * When the guide sound completes it reports onWelcomePlayDone to NaviAssistManager. The host's
 * countdown is started once, either after the scene TTS finishes or when the voice view quits,
 * whichever comes first. The inherited isQuit flag cuts the chain short after quit, and action
 * results are ignored.
 */
package com.didi.map.sdk.assistant.business.scene;

import android.content.Context;

import com.didi.map.sdk.assistant.NaviAssistManager;
import com.didi.map.sdk.assistant.business.AbsWakeScenePresenter;
import com.didi.map.sdk.assistant.business.NavTtsStatusListener;
import com.didi.map.sdk.assistant.business.VATtsText;
import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.tts.VATTsPlayer;
import com.didi.map.sdk.assistant.ui.DidiVoiceViewPresenter;
import com.didi.map.sdk.assistant.ui.IDidiVoiceView;
import com.didi.map.sdk.assistant.ui.IWakeSceneHost;
import com.didi.map.sdk.assistant.ui.WakeScene;

/**
 * 切换路线唤醒场景：展示说话状态，播放场景TTS，播放完毕后通知开始倒计时并播放唤醒引导音。
 */
public class ChangeRouteScenePresenter extends AbsWakeScenePresenter {
    private static final String TAG = "ChangeRouteScenePresenter";
    /**
     * Set the first time the host is notified and never cleared, so the two notifying paths
     * together start the countdown at most once per presenter.
     */
    private boolean isNotifyStartCountDown;

    private void innerNotifyStartCountDown() {
        // With no host the flag stays false, so a later call can still deliver the notification.
        if (wakeSceneHost != null && !isNotifyStartCountDown) {
            isNotifyStartCountDown = true;
            wakeSceneHost.notifyStartCountDown();
        }
    }

    @Override
    public void enter(final Context context, String pageName, WakeScene wakeScene, WakeSceneDispatcher
            .WakeSceneParams params, final DidiVoiceViewPresenter didiVoiceViewPresenter) {
        super.enter(context, pageName, wakeScene, params, didiVoiceViewPresenter);
        //播放tts时，语音状态显示为说话状态。
        if (didiVoiceViewPresenter != null) {
            didiVoiceViewPresenter.showSpeakingView(null);
        }

        // Runs when the scene TTS completes, or right away when params carry no TTS text.
        final Runnable runPlayWelcomeTips = new Runnable() {
            @Override
            public void run() {
                boolean isRemoved = false;
                if (didiVoiceViewPresenter != null && didiVoiceViewPresenter.isRemoved()) {
                    isRemoved = true;
                }
                log("play enterScene vaTtsText onPlayComplete isRemoved=" + isRemoved + " quit=" + isQuit);
                //通知开始倒计时（只通知一次）
                innerNotifyStartCountDown();
                if (isRemoved) {
                    return;
                }
                if (isQuit) {
                    return;
                }
                // The guide is a bundled audio asset path rather than spoken text.
                VATtsText vaTtsText = new VATtsText(0,
                        "", "navi/voiceassist_activation.m4a", "");
                //标记为引导语音
                vaTtsText.setGuideVoice(true);
                VATTsPlayer.getInstance().playVoiceAssistText(vaTtsText,
                        new NavTtsStatusListener() {
                            @Override
                            public void onPlayComplete() {
                                // A quit during the guide sound suppresses onWelcomePlayDone.
                                if (isQuit) {
                                    log("play welcome done but return for isQuit");
                                    return;
                                }
                                NaviAssistantLogger.getInstance().log2sd(TAG, "playDone.playDone()");
                                if (context != null) {
                                    NaviAssistManager.getInstance(context).onWelcomePlayDone();
                                }
                            }
                        });

            }
        };
        //play the scene tts first if it is provided.
        if (params instanceof WakeSceneDispatcher.ChangeRouteWakeSceneParams) {
            WakeSceneDispatcher.ChangeRouteWakeSceneParams changeRouteWakeSceneParams = (WakeSceneDispatcher
                    .ChangeRouteWakeSceneParams) params;

            if (changeRouteWakeSceneParams.vaTtsText != null) {
                // This changes the caller's VATtsText in place: text "A" with contents "B" becomes
                // "AB" before playback.
                changeRouteWakeSceneParams.vaTtsText.setText(changeRouteWakeSceneParams.vaTtsText.getText()
                        + wakeScene.getWakeSceneContents());
                VATTsPlayer.getInstance().playVoiceAssistText(changeRouteWakeSceneParams.vaTtsText,
                        new NavTtsStatusListener() {
                            @Override
                            public void onPlayComplete() {
                                runPlayWelcomeTips.run();
                            }
                        });
            } else {
                runPlayWelcomeTips.run();
            }
        }
    }

    /**
     * This scene takes no action on results from the voice service.
     */
    @Override
    public void handleActionResult(ActionResult actionResult) {

    }

    @Override
    public void onQuitVoiceView(IDidiVoiceView didiVoiceView, int quitCode) {
        //语音画面被退出了，如果没有通知，就通知开始
        innerNotifyStartCountDown();
    }

    @Override
    public void quit() {
        super.quit();
    }
}
