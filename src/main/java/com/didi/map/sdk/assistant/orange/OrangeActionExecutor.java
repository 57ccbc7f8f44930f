/*
 * Turns the outcome of an executed voice action into a report, an event and, when there is text, a
 * spoken reply. handleExeStatus maps the executor's status to a result code and reply text. Every
 * path then ends in the six-argument onActionResult, which reports the action, posts an
 * ActionExecEvent and plays any text through the TTS player. When speech completes, the listener
 * either posts a MultiTurnEvent to continue the conversation, or posts a RestartEvent and removes
 * the voice view. Paths with no text post RestartEvent and remove the view immediately.
 */
package com.didi.map.sdk.assistant.orange;

import android.text.TextUtils;

import com.didi.map.sdk.assistant.business.AssistantOmegaReport;
import com.didi.map.sdk.assistant.business.NavTtsStatusListener;
import com.didi.map.sdk.assistant.business.VATtsText;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.event.ActionExecEvent;
import com.didi.map.sdk.assistant.event.MultiTurnEvent;
import com.didi.map.sdk.assistant.event.RestartEvent;
import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.nav.ActionExecResult;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.tts.VATTsPlayer;
import com.didi.map.sdk.assistant.ui.DidiVoiceViewPresenter;
import com.maprepo.settinguserinfo.UserInfos;

import org.greenrobot.eventbus.EventBus;

public class OrangeActionExecutor {
    private static final String TAG = "OrangeActionExecutor_";


    public static final int PLAY_TYPE_NOTMAL = 0;
    public static final int PLAY_TYPE_NETEXCEPTION = 1;

    public static final String VOICE_DEFAULT_ERROR = "抱歉，执行失败，请重试";
    public static final String VOICE_NET_ERROR = "请检查网络设置";

    /**
     * Maps exeStatus to a result code and reply. Status 0 gives code 1 with the success text, 2
     * gives code 2 with the failure text, 1 gives code 3 with the skip text, and 3 gives code 2
     * with nothing spoken. Any other status does nothing, and a null execution result is handled
     * like status 2. For example, status 1 with an empty actionSkipTts reaches the empty-text
     * branch, which reports code 3 and closes the view.
     */
    public static void handleExeStatus(ActionExecResult executResult, final ActionResult result, String multiSessionId) {
        log("actionExecutResult = " + executResult);
        if (executResult == null) {
            onActionResult(result, multiSessionId, 2, result.actionFailTts);
            return;
        }
        // Stored on the action result before dispatch, so ActionExecEvent listeners receive the
        // execution result together with the action.
        result.executResult = executResult;
        switch (executResult.exeStatus) {
            case 0:
                onActionResult(result, multiSessionId, 1, result.actionSuccTts);
                break;
            case 2:
                onActionResult(result, multiSessionId, 2, result.actionFailTts);
                break;
            case 1:
                onActionResult(result, multiSessionId, 3, result.actionSkipTts);
                break;
            case 3:
                onActionResultDontPlay(result, multiSessionId, 2);
        }
    }


    private static void log(String msg) {
        NaviAssistantLogger.getInstance().log2sd("VoiceManager", TAG + msg);
    }

    public static void onActionResult(ActionResult result, String multiSessionId, final int actionResult, String playcontent) {
        // With no text to speak, there is no playback completion to wait for. The restart event
        // and view removal therefore happen here instead of in the TTS listener.
        if (TextUtils.isEmpty(playcontent)) {
            log("Error!!!,playcontent is null !! it is not a normal step");
            onActionResult(result, multiSessionId, actionResult, null, PLAY_TYPE_NOTMAL);
            EventBus.getDefault().post(new RestartEvent());
            VoiceManager.getInstance().removeDidiVoiceView(3);
            return;
        } else {
            log("playcontent =" + playcontent);
            onActionResult(result, multiSessionId, actionResult, playcontent, PLAY_TYPE_NOTMAL);
            return;
        }
    }

    private static void onActionResultDontPlay(ActionResult result, String multiSessionId, final int actionResult) {
        // Passing null text with playtype and closeType of -1 skips playback entirely, but the
        // report and ActionExecEvent still go out.
        onActionResult(result, multiSessionId, actionResult, null, -1, -1);
        EventBus.getDefault().post(new RestartEvent());
        VoiceManager.getInstance().removeDidiVoiceView(3);
        return;
    }

    private static void playText(final ActionResult result, String context, DidiVoiceViewPresenter presenter, final int closeType) {
        log("playText: " + context);
        VoiceManager.getInstance().showSpeakingView(context);
        VATtsText vaTtsText = new VATtsText(0, context, "", "");
        VATTsPlayer.getInstance().playVoiceAssistText(vaTtsText, new NavTtsStatusListener() {
            @Override
            public void onPlayComplete() {
                // Runs when TTS finishes. VoiceManager decides from this action result whether the
                // conversation takes another turn.
                if (VoiceManager.getInstance().shouldContinueMultiTurn(result)) {
                    MultiTurnEvent multiTurnEvent = new MultiTurnEvent();
                    multiTurnEvent.actionResult = result;
                    EventBus.getDefault().post(multiTurnEvent);
                } else {
                    log("playText onPlayComplete");
                    EventBus.getDefault().post(new RestartEvent());
                    // The only caller in this class passes a null presenter. closeType comes from
                    // the caller and is 3 through the five-argument overload.
                    VoiceManager.getInstance().removeDidiVoiceView(presenter, closeType);
                }
            }
        });
    }

    private static void playTextNetException(String context) {
        log("playTextNetException: " + context);
        // The view always shows the fixed network-error text, while the spoken text is whatever
        // the caller passed in.
        VoiceManager.getInstance().showSpeakingViewNetException(VOICE_NET_ERROR);
        VATtsText vaTtsText = new VATtsText(0, context, "", "");
        VATTsPlayer.getInstance().playVoiceAssistText(vaTtsText, new NavTtsStatusListener() {
            @Override
            public void onPlayComplete() {
                log("playText onPlayComplete");
                EventBus.getDefault().post(new RestartEvent());
                VoiceManager.getInstance().removeDidiVoiceView(3);
            }
        });
    }


    public static void onActionResult(ActionResult result, String multiSessionId, final int actionResult, String playcontent, int playtype) {
        onActionResult(result, multiSessionId, actionResult, playcontent, playtype, 3);


    }

    public static void onActionResult(ActionResult result, String multiSessionId, final int actionResult, String playcontent, int playtype, int closeType) {
        if (result == null) {
            log("onActionResult return for result is null , playcontent=" + playcontent + " playType=" + playtype + " closeType=" + closeType);
            return;
        }
        AssistantOmegaReport.didiAssistantActionReport(result, UserInfos.a().b().getUserId(), multiSessionId, result.action, String.valueOf(actionResult));
        EventBus.getDefault().post(new ActionExecEvent(result, actionResult));

        if (TextUtils.isEmpty(playcontent)) {

        } else {
            // Any playtype other than 1 takes the normal playback path.
            if (playtype != PLAY_TYPE_NETEXCEPTION) {
                playText(result, playcontent, null, closeType);
            } else {
                playTextNetException(playcontent);
            }
        }
    }


}
