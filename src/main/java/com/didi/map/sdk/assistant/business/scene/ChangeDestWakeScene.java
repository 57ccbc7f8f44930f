/*
 * Presenter for the modify-destination wake scene, which tracks a session round counter and the
 * latest candidate POI list. On enter it seeds the candidates from the action result that
 * VoiceManager cached and starts the round at 1. Later action results can raise the round on local
 * error 4002, refresh the candidates on replace actions, or reset the round from the server's
 * count on an ignore action. getPageProperties and getSessionRound expose this state to the base
 * presenter's requests, and quit sets the round to 0.
 */
package com.didi.map.sdk.assistant.business.scene;

import android.content.Context;
import android.text.TextUtils;

import com.didi.map.sdk.assistant.action.ActionParser;
import com.didi.map.sdk.assistant.action.bean.CandidatePoi;
import com.didi.map.sdk.assistant.action.bean.SessionRound;
import com.didi.map.sdk.assistant.business.AbsWakeScenePresenter;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.net.action.LocalErrorActionResult;
import com.didi.map.sdk.assistant.ui.DidiVoiceViewPresenter;
import com.didi.map.sdk.assistant.ui.IDidiVoiceView;
import com.didi.map.sdk.assistant.ui.WakeScene;
import com.google.gson.Gson;

/**
 * modify destination,change to other destination.
 *
 */
public class ChangeDestWakeScene extends AbsWakeScenePresenter {
    private static final String TAG = "ChangeDestWakeScene";

    private CandidatePoi candidatePoi;

    //修改目的地场景的会话轮次。
    private int sessionRoundForModifyDest;

    private Gson gson = new Gson();

    /**
     * Only the two replace actions carry a candidate list, so any other action keeps the earlier
     * candidatePoi across rounds.
     */
    private void trycacheCandidatePoi(ActionResult result) {
        if (TextUtils.equals("navi_end_replace_multiple", result.action)
            || TextUtils.equals("navi_end_replace_single", result.action)) {
            candidatePoi = ActionParser.parserActionProperty(result.action_Property, CandidatePoi.class);
        }
    }

    @Override
    public void enter(Context context, String pageName, WakeScene wakeScene,
                      WakeSceneDispatcher.WakeSceneParams param,
                      DidiVoiceViewPresenter didiVoiceViewPresenter) {
        super.enter(context, pageName, wakeScene, param, didiVoiceViewPresenter);
        // Reads the result cached before this scene was entered, so the first round already has
        // the candidates from the request that triggered it.
        trycacheCandidatePoi(VoiceManager.getInstance().getCacheActionResult());
        sessionRoundForModifyDest = 1;
    }

    @Override
    public String getPageProperties() {
        if (candidatePoi != null && candidatePoi.poiDataList != null) {
            // Returns a bare key/value fragment without enclosing braces, e.g.
            // "candidate_poi":[...], and returns null when no list is cached.
            return "\"candidate_poi\":" + gson.toJson(candidatePoi.poiDataList);
        }
        return null;
    }

    @Override
    public int getSessionRound() {
        return sessionRoundForModifyDest;
    }

    @Override
    public void handleActionResult(ActionResult actionResult) {
        if (actionResult == null) {
            return;
        }

        if (actionResult instanceof LocalErrorActionResult) {
            //错误码4002时会话轮次加一
            if (((LocalErrorActionResult) actionResult).errorCode == 4002) {
                // Any other local error code returns with the round and candidates unchanged.
                sessionRoundForModifyDest++;
            }
            return;
        }
        trycacheCandidatePoi(actionResult);

        if (TextUtils.equals("navi_end_replace_ignore", actionResult.action)) {
            SessionRound sessionRound = ActionParser.parserActionProperty(actionResult
                            .action_Property, SessionRound.class);
            if (sessionRound != null) {
                // The next round follows the server's count: a reported sessionRound of 2 makes
                // the next request use 3. If parsing yields null, the counter stays as it was.
                sessionRoundForModifyDest = sessionRound.sessionRound + 1;
            }
        }
    }

    @Override
    public void quit() {
        super.quit();
        // Enter always sets the round back to 1, so 0 marks a scene that has quit.
        sessionRoundForModifyDest = 0;
    }

    @Override
    public void onQuitVoiceView(IDidiVoiceView didiVoiceView, int quitCode) {

    }
}
