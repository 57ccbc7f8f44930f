/*
 * Wraps an optional voice assistant presenter so that a page can forward its lifecycle to it and
 * receive spoken address queries. The constructor creates and attaches the presenter only when the
 * locale is zh-CN and PoiSelectApollo.isAssistantRecShowEnabled is on. Otherwise
 * assistantPresenter stays null and every other method does nothing. createAssistant wires a host
 * callback that forwards wake-ups to statusChangedListener and an action executor that passes
 * sug_func_start queries to userSpeakedListener. Both listeners must therefore be set before the
 * presenter can fire them. After that, the page drives resume, pause, show, hide and quit, and
 * finally calls destroyAssistant.
 */
package com.sdk.address.util;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.didi.map.sdk.assistant.orangeproxy.ActionExecResultProxy;
import com.didi.map.sdk.assistant.orangeproxy.ActionResultProxy;
import com.didi.map.sdk.assistant.orangeproxy.HostCallBackProxy;
import com.didi.map.sdk.assistant.orangeproxy.IActionExecutorWithResultProxy;
import com.didi.map.sdk.assistant.orangeproxy.IOrangeAssistantPresenterProxy;
import com.didi.map.sdk.assistant.orangeproxy.OrangeFactoryProxy;
import com.didi.map.sdk.assistant.orangeproxy.bean.SugFuncStartProxy;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.google.gson.Gson;
import com.sdk.address.R;
import com.sdk.poibase.PoiBaseBamaiLog;

public class VioceAssistantController {

    public static final String TAG = "VioceAssistantController";
    /**
     * Action name handled by the executor; its action_Property holds JSON that is parsed into
     * SugFuncStartProxy.
     */
    public static final String ACTION_SUG_FUNC_START = "sug_func_start";
    public OnUserSpeaked userSpeakedListener;
    public OnAssistantStatusChanged statusChangedListener;
    public IOrangeAssistantPresenterProxy assistantPresenter;

    /**
     * entrance_source is only logged. getCurrentLang must return non-null because equals is called
     * on it directly.
     */
    public VioceAssistantController(Activity activity, String entrance_source) {
        if (LocaleCodeHolder.getInstance().getCurrentLang().equals("zh-CN") && PoiSelectApollo.isAssistantRecShowEnabled()) {
            Bundle data = new Bundle();
            data.putString("param_caller", "psnger_rec");
            assistantPresenter = OrangeFactoryProxy.makePresenter(activity, "direc_page", data);
            // The keyboard float view, with its entrance text and type, is attached only when a
            // presenter was created.
            if (assistantPresenter != null) {
                Bundle bundle = new Bundle();
                bundle.putString("float_view_text", activity.getString(R.string.rec_vioce_assistant_entrance_text));
                bundle.putString("float_view_type", "ONLINE_CAR_HAILING_PASSENGER");
                assistantPresenter.attachKeyboardView(bundle);
            }
        }
        PoiBaseBamaiLog.info(TAG, "entrance_source==" + entrance_source + "---LANG==" + LocaleCodeHolder.getInstance().getCurrentLang() + "\u2014\u2014\u2014\u2014\u2014\u2014assistantOrangePresenter!= null  " + (assistantPresenter != null));
    }


    /**
     * Does nothing without a presenter. The presenter gets the container and is told not to start
     * the assistant during onCreate. One Gson instance is captured and shared by every action the
     * executor later parses.
     */
    public void createAssistant(ViewGroup container) {
        if (assistantPresenter != null) {
            final Gson gson = new Gson();
            //创建Assistant生命周期控制
            PoiBaseBamaiLog.info(TAG, "\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014assistantCreate\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
            assistantPresenter.onCreate(IOrangeAssistantPresenterProxy.InitParamsBuilder.create()
                    .container(container)
                    .startAssistantWhenOnCreate(false)
                    .hostCallBack(new HostCallBackProxy() {

                        @Override
                        public void onWakeup() {
                            super.onWakeup();
                            // statusChangedListener is called without a null check, so it must be
                            // set before the assistant can wake up.
                            statusChangedListener.onWakeUp();
                        }
                    }).actionExecutor(new IActionExecutorWithResultProxy() {
                        @Override
                        public ActionExecResultProxy executeAction(ActionResultProxy actionResultProxy) {
                            PoiBaseBamaiLog.info(TAG, "actionResultProxy == null  " + (actionResultProxy == null) + "  actionResultProxy.action == null  " + TextUtils.isEmpty(actionResultProxy.action));
                            // An empty action returns null. An unknown action returns a result
                            // whose exeStatus keeps its default, and only sug_func_start sets it
                            // to 0.
                            if (TextUtils.isEmpty(actionResultProxy.action)) {
                                return null;
                            }
                            ActionExecResultProxy actionExecResultProxy = new ActionExecResultProxy();
                            switch (actionResultProxy.action) {
                                case ACTION_SUG_FUNC_START:
                                    actionExecResultProxy.exeStatus = 0;
                                    //设置SUGFUNC 文本
                                    SugFuncStartProxy sugFuncStart = gson.fromJson(actionResultProxy.action_Property, SugFuncStartProxy.class);
                                    PoiBaseBamaiLog.info(TAG, "sugFuncStart.sug_query = " + sugFuncStart.sug_query);
                                    userSpeakedListener.setTextToQueryAddress(sugFuncStart.sug_query);
                                    break;
                                default:
                            }
                            return actionExecResultProxy;
                        }
                    })
                    .build());

        }

    }

    /**
     * Ends the presenter lifecycle begun in createAssistant. The pause, resume, hide, show and
     * quit methods below forward to the presenter in the same way and do nothing without one.
     */
    public void destroyAssistant() {
        if (assistantPresenter != null) {
            //销毁Assistant生命周期控制
            PoiBaseBamaiLog.info(TAG, "\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014assistantDestory\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
            assistantPresenter.onDestroy();
        }

    }

    public void pauseAssistant() {
        if (assistantPresenter != null) {
            //暂停Assistant生命周期控制
            PoiBaseBamaiLog.info(TAG, "\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014assistantPause\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
            assistantPresenter.onPause();
        }

    }

    public void resumeAssistant() {
        if (assistantPresenter != null) {
            //恢复Assistant生命周期控制
            PoiBaseBamaiLog.info(TAG, "\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014assistantResume\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
            assistantPresenter.onResume();
        }
    }

    public void hideAssistant() {
        if (assistantPresenter != null) {
            PoiBaseBamaiLog.info(TAG, "\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014hideAssistant\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
            assistantPresenter.onHide();
        }

    }

    /**
     * Performs the presenter's quit-view click instead of a lifecycle callback.
     */
    public void quitAssistantView() {
        if (assistantPresenter != null) {
            PoiBaseBamaiLog.info(TAG, "\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014quitAssistanView\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
            assistantPresenter.performQuitViewClick();
        }

    }

    public void setStatusChangedListener(OnAssistantStatusChanged statusChangedListener) {
        this.statusChangedListener = statusChangedListener;
    }

    public void setUserSpeakedListener(OnUserSpeaked userSpeakedListener) {
        this.userSpeakedListener = userSpeakedListener;
    }

    public void showAssistant() {
        if (assistantPresenter != null) {
            PoiBaseBamaiLog.info(TAG, "\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014showAssistant\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
            assistantPresenter.onShow();
        }
    }

    /**
     * Receives the recognised query text from a sug_func_start action.
     */
    public interface OnUserSpeaked {
        void setTextToQueryAddress(String sug_query);
    }

    /**
     * Notified through the host callback each time the assistant wakes up.
     */
    public interface OnAssistantStatusChanged {
        void onWakeUp();
    }
}
