/*
 * Connects a voice assistant presenter to a page and turns its recognized speech into an address
 * query. The constructor creates the presenter through OrangeFactoryProxy and attaches a keyboard
 * float view. It then either initializes the presenter at once, if the first-time reminder has
 * already played, or plays a spoken reminder and initializes the presenter once playback ends.
 * Initialization waits until there is a container, no earlier init has run, the owner is resumed
 * or has not yet reported, and the reminder is done. The remaining public methods forward
 * lifecycle calls to the presenter or record the owner's paused/resumed state.
 */
package com.didi.map.sug.utils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.didi.sdk.keyreport.tools.MainHandler;
import com.didi.map.sdk.assistant.orangeproxy.ActionExecResultProxy;
import com.didi.map.sdk.assistant.orangeproxy.ActionResultProxy;
import com.didi.map.sdk.assistant.orangeproxy.HostCallBackProxy;
import com.didi.map.sdk.assistant.orangeproxy.IActionExecutorWithResultProxy;
import com.didi.map.sdk.assistant.orangeproxy.IOrangeAssistantPresenterProxy;
import com.didi.map.sdk.assistant.orangeproxy.OrangeFactoryProxy;
import com.didi.map.sdk.assistant.orangeproxy.bean.SugFuncStartProxy;
import com.didi.map.sug.db.SugPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.concurrent.Callable;

/**
 * 语音助手的全部逻辑
 */
public class VoiceAssistantController {
    /**
     * Action name matched in executeAction; for this action the JSON action property is parsed as
     * SugFuncStartProxy and its sug_query goes to OnUserSpoken.
     */
    public static final String SUG_FUNC_START = "sug_func_start";
    private static final String TAG = "AssistantController";
    /**
     * Static, so all instances in the process share it; null means SugPreferences has not been
     * read yet, so only the first constructor in a process reads the preference.
     */
    private static Boolean firstRemindTtsPlayCompleted = null;

    /**
     * Three states: null means the owner has not reported pause or resume yet, or assistantDestroy
     * reset it; false means paused; true means resumed. The creation check treats null like true.
     */
    private Boolean isResumed = null;
    private IOrangeAssistantPresenterProxy assistantOrangePresenter;
    private ViewGroup voiceViewContainer;
    private OnUserSpoken onUserSpoken;
    /**
     * Prevents a second presenter onCreate; it is set before onCreate runs and is never reset, not
     * even by assistantDestroy.
     */
    private boolean assistantPresenterCreated = false;

    /**
     * The presenter must be made before tryAssistantPresenterOnCreate, which only plays the
     * reminder when the presenter is non-null.
     */
    public VoiceAssistantController(Activity activity, ViewGroup container, OnUserSpoken onUserSpoken) {
        this.voiceViewContainer = container;
        this.onUserSpoken = onUserSpoken;

        makeAssistantPresenter(activity);
        tryAssistantPresenterOnCreate(activity);
    }

    /**
     * Returns without changing the created flag when the presenter or container is null, so a
     * later checkAssistantPresenterOnCreate can try again.
     */
    private void assistantPresenterOnCreate(ViewGroup floatContainer) {
        if (assistantOrangePresenter == null) {
            return;
        }
        if (floatContainer == null) {
            return;
        }

        final Gson gson = new Gson();
        // Set before the presenter init, so a re-entrant check during onCreate cannot start a
        // second init.
        assistantPresenterCreated = true;

        IOrangeAssistantPresenterProxy.InitParams params = IOrangeAssistantPresenterProxy.InitParamsBuilder.create()
                .container(floatContainer)
                .startAssistantWhenOnCreate(false)
                .actionExecutor(new IActionExecutorWithResultProxy() {
                    @Override
                    public ActionExecResultProxy executeAction(ActionResultProxy result) {
                        // Returns null to the presenter without logging when there is nothing to
                        // handle.
                        if (result == null || TextUtils.isEmpty(result.action)) {
                            return null;
                        }
                        // For any action other than SUG_FUNC_START, this object is returned with
                        // its default field values, after logging.
                        ActionExecResultProxy resultProxy = new ActionExecResultProxy();
                        switch (result.action) {
                            case SUG_FUNC_START:
                                // The status is set before parsing, so it stays 0 even if the JSON
                                // is malformed or the query is empty.
                                resultProxy.exeStatus = 0;
                                try {
                                    // Gson returns null for a null action_Property, and the
                                    // funcStart null check skips the callback in that case. A
                                    // property whose sug_query is a non-empty string is forwarded
                                    // as-is.
                                    SugFuncStartProxy funcStart = gson.fromJson(result.action_Property, SugFuncStartProxy.class);
                                    if (onUserSpoken != null && funcStart != null && !TextUtils.isEmpty(funcStart.sug_query)) {
                                        onUserSpoken.setTextToQueryAddress(funcStart.sug_query);
                                    }
                                } catch (JsonSyntaxException e) {
                                    // Malformed JSON is only printed; the callback is not invoked
                                    // and the action result is still returned.
                                    e.printStackTrace();
                                }

                        }
                        // Logged for every non-empty action, whether or not it was handled.
                        printActionResultProxy(result);
                        return resultProxy;
                    }
                })
                .hostCallBack(new HostCallBackProxy() {
                    // Each override keeps the base behavior by calling super and adds only an SD
                    // log line; the road name comes unchanged from the base class.
                    @Override
                    public String getCurrentRoadName() {
                        return super.getCurrentRoadName();
                    }

                    @Override
                    public void onStatusChanged(int status) {
                        super.onStatusChanged(status);
                        MapSugLogger.getInstance().log2sd(TAG, "onStatusChanged...  status:" + status);
                    }

                    @Override
                    public void onInitFinish() {
                        super.onInitFinish();
                        MapSugLogger.getInstance().log2sd(TAG, "onInitFinish...");
                    }

                    @Override
                    public void onQuitView() {
                        super.onQuitView();
                        MapSugLogger.getInstance().log2sd(TAG, "onQuitView...");
                    }

                    @Override
                    public void onMultiTurnFinish() {
                        super.onMultiTurnFinish();
                        MapSugLogger.getInstance().log2sd(TAG, "onMultiTurnFinish...");
                    }

                    @Override
                    public void onWakeup() {
                        super.onWakeup();
                        MapSugLogger.getInstance().log2sd(TAG, "onWakeup...");
                    }

                    @Override
                    public void audioPermissionForbiden(boolean forbiden) {
                        super.audioPermissionForbiden(forbiden);
                        MapSugLogger.getInstance().log2sd(TAG, "audioPermissionForbiden...  isForbiden:" + forbiden);
                    }

                    @Override
                    public void audioPermissionForbiddenInCallState(boolean callForbiden) {
                        super.audioPermissionForbiddenInCallState(callForbiden);
                        MapSugLogger.getInstance().log2sd(TAG, "audioPermissionForbiddenInCallState...  isInCallState:" + callForbiden);
                    }
                })
                .build();

        assistantOrangePresenter.onCreate(params);
    }

    /**
     * Returns true only when it actually started presenter init. Example: container set, not
     * created, isResumed null, reminder done gives true; the same with isResumed false gives false
     * and leaves init for onNotifyOwnerResumed.
     */
    private boolean checkAssistantPresenterOnCreate() {

        MapSugLogger.getInstance().log2sd(TAG, "checkPresenterOnCreate  container:" + voiceViewContainer
                + ", presenterCreated:" + assistantPresenterCreated + ", isResumed:" + isResumed + ", firstRemind:" + firstRemindTtsPlayCompleted);
        if (voiceViewContainer != null
                && !assistantPresenterCreated
                && (isResumed == null || isResumed)
                && firstRemindTtsPlayCompleted) {

            assistantPresenterOnCreate(voiceViewContainer);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The factory result may be null, which is why every later presenter call is null-checked; the
     * float view is attached only for a non-null presenter.
     */
    private void makeAssistantPresenter(Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putString("param_caller", "");
        assistantOrangePresenter = OrangeFactoryProxy.makePresenter(activity, "end_rec_page", bundle);
        if (assistantOrangePresenter != null) {
            Bundle floatViewArgs = new Bundle();
            floatViewArgs.putString("float_view_text", "点我说地址");
            floatViewArgs.putString("float_view_type", "ONLINE_CAR_HAILING_PASSENGER");
            assistantOrangePresenter.attachKeyboardView(floatViewArgs);
        }
    }

    /**
     * Joins every result field into one string for a single SD log entry.
     */
    private void printActionResultProxy(ActionResultProxy result) {
        if (result == null) {
            MapSugLogger.getInstance().log2sd(TAG, "printActionResultProxy  result is null");
            return;
        }
        String res = "printActionResultProxy :\n" + " sessionId:" + result.sessionId
                + ", action:" + result.action
                + ", action_Property:" + result.action_Property
                + ", actionSuccTts:" + result.actionSuccTts
                + ", actionFailTts:" + result.actionFailTts
                + ", actionSkipTts:" + result.actionSkipTts
                + ", keep_listen:" + result.keep_listen
                + ", keepListenTip:" + result.keepListenTip
                + ", session_info:" + result.session_info
                + ", executResult:" + result.executResult;

        MapSugLogger.getInstance().log2sd(TAG, res);

    }

    private void tryAssistantPresenterOnCreate(Activity activity) {
        // Read from preferences at most once per process, because the field is static.
        if (firstRemindTtsPlayCompleted == null) {
            SugPreferences preferences = new SugPreferences(activity);
            firstRemindTtsPlayCompleted = preferences.getRecEndVAFirstRemind();
        }

        // This path skips the isResumed check; assistantPresenterOnCreate still returns early if
        // the presenter or container is null.
        if (firstRemindTtsPlayCompleted) {
            assistantPresenterOnCreate(voiceViewContainer);
        } else if (assistantOrangePresenter != null) {

            // first start
            SugPreferences preferences = new SugPreferences(activity);
            // The preference is written before playback, so the reminder is not offered again even
            // if this playback is cut off.
            preferences.setRecEndVAFirstRemind();

            // The Callable runs after the reminder finishes. It posts its work through
            // MainHandler, so the flag update and the presenter init happen on that handler rather
            // than in the callback.
            MapSugTtsHelper.getInstance().playTts("小滴现在可以帮你搜索并输入乘客目的地，试试说你好小滴，我要去王府井步行街", new Callable<Object>() {

                @Override
                public Object call() throws Exception {
                    MainHandler.post(new Runnable() {

                        @Override
                        public void run() {

                            // This runs only after the first-time prompt finishes playing.
                            // checkAssistantPresenterOnCreate returns true only when isResumed is
                            // null or true, so resume is called only when it is true. It is null
                            // when the owner never reported a resume, or after
                            // assistantDestroy has reset it.
                            firstRemindTtsPlayCompleted = true;
                            if (checkAssistantPresenterOnCreate() && Boolean.TRUE.equals(isResumed)) {
                                assistantResume();
                            }
                        }
                    });
                    return null;
                }
            });
        }
    }

    /**
     * Clearing the container makes a reminder that finishes later fail the creation check, so no
     * init happens after destroy. The presenter reference itself is kept.
     */
    public void assistantDestroy() {
        if (assistantOrangePresenter != null) {
            MapSugLogger.getInstance().log2sd(TAG, "————————————assistantDestroy————————————");
            assistantOrangePresenter.onDestroy();
        }
        onUserSpoken = null;
        voiceViewContainer = null;
        isResumed = null;
    }

    /**
     * Forwards only; isResumed is changed solely by onNotifyOwnerPaused and onNotifyOwnerResumed.
     */
    public void assistantPause() {
        if (assistantOrangePresenter != null) {
            MapSugLogger.getInstance().log2sd(TAG, "————————————assistantPause————————————");
            assistantOrangePresenter.onPause();
        }
    }

    public void assistantResume() {
        if (assistantOrangePresenter != null) {
            MapSugLogger.getInstance().log2sd(TAG, "————————————assistantResume————————————");
            assistantOrangePresenter.onResume();
        }
    }

    public void hideAssistant() {
        if (assistantOrangePresenter != null) {
            MapSugLogger.getInstance().log2sd(TAG, "————————————hideAssistant————————————");
            assistantOrangePresenter.onHide();
        }
    }

    /**
     * Records the state only; the presenter is not paused here.
     */
    public void onNotifyOwnerPaused() {
        MapSugLogger.getInstance().log2sd(TAG, "————————————onNotifyOwnerPaused————————————");
        isResumed = false;
    }

    public void onNotifyOwnerResumed() {
        MapSugLogger.getInstance().log2sd(TAG, "————————————onNotifyOwnerResumed————————————");

        // Set before the check so the deferred init can pass its resume condition now; the
        // presenter's own onResume is not called here.
        isResumed = true;
        checkAssistantPresenterOnCreate();
    }

    /**
     * Quits the assistant view by simulating a click on its quit control.
     */
    public void quitAssistantView() {
        if (assistantOrangePresenter != null) {
            MapSugLogger.getInstance().log2sd(TAG, "————————————quitAssistantView————————————");
            assistantOrangePresenter.performQuitViewClick();
        }
    }

    public void showAssistant() {
        if (assistantOrangePresenter != null) {
            MapSugLogger.getInstance().log2sd(TAG, "————————————showAssistant————————————");
            assistantOrangePresenter.onShow();
        }
    }

    /**
     * Receives the recognized destination text; executeAction calls it only with a non-empty
     * query.
     */
    public interface OnUserSpoken {
        void setTextToQueryAddress(@NonNull String query);
    }
}
