/*
 * Process-wide implementation of INaviAssistApi that turns request objects into parameter maps and
 * sends them through RpcVoiceAssistService. Each method puts page, driver and location fields into
 * a body map and sends the common parameters from getCommonParam(context) separately. It also
 * wraps the caller's listener in an RpcService callback that forwards success or failure and
 * reports each failure through AssistantOmegaReport. getAction also reads session state from the
 * VoiceManager singleton and consumes any pending multi-turn data, so calling it changes that
 * shared state. The instance is created lazily and held in a static field that is never cleared.
 */
package com.didi.map.sdk.assistant.net;

import android.content.Context;
import android.text.TextUtils;

import com.didi.map.sdk.assistant.business.AssistantOmegaReport;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.net.action.ActionParam;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.net.bubble.BubbleContent;
import com.didi.map.sdk.assistant.net.listening.ListeningContent;
import com.didichuxing.foundation.rpc.RpcService;
import com.maprepo.settinguserinfo.UserInfos;
import com.sdk.poibase.BaseModel;
import com.sdk.poibase.model.IHttpListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class NaviAssistApiImp extends BaseModel implements INaviAssistApi {
    private static final String TAG = "NaviAssistApi";

    //接口调用对象
    private RpcVoiceAssistService service;
    //上下文
    private Context context;

    /**
     * Marked volatile so that the double-checked lock in getsInstance hands other threads a fully
     * constructed object.
     */
    private static volatile NaviAssistApiImp instance;

    /**
     * 得到实例
     */
    public static NaviAssistApiImp getsInstance(Context context) {
        // Only the first caller's context is kept; later calls get the existing instance, whatever
        // context they pass.
        if (instance == null) {
            synchronized (NaviAssistApiImp.class) {
                if (instance == null) {
                    instance = new NaviAssistApiImp(context);
                }
            }
        }
        return instance;
    }


    private NaviAssistApiImp(Context context) {
        super(context);
        this.context = context;
        // The factory comes from BaseModel, because this class does not declare it.
        service = factory.newRpcService(RpcVoiceAssistService.class, "https://voice-assist.example");
    }

    /**
     * 获得对应的action
     * @param actionParam 入参数据
     * @param listener 回调
     */
    @Override
    public void getAction(ActionParam actionParam, IHttpListener<ActionResult> listener) {
        // A null parameter returns without touching the listener, so the caller gets no callback
        // at all.
        if (null == actionParam) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("raw_text", actionParam.rawText);
        map.put("nlp_res", actionParam.nlpRes);
        map.put("cur_page", actionParam.curPage);
        map.put("page_property", actionParam.pageProperty);
        map.put("driver_id", actionParam.driverId);
        map.put("driver_token", actionParam.driverToken);
        map.put("driver_loc_lat", actionParam.driverLocLat);
        map.put("driver_loc_lng", actionParam.driverLocLng);

        // order_id is added even when it is null or empty, unlike the two tip requests, which
        // leave an empty order id out.
        map.put("order_id", actionParam.orderId);

        int sessionRound = VoiceManager.getInstance().getSessionRound();
        // A round count of zero or less is left out of the request.
        if(sessionRound > 0){
            map.put("session_round", sessionRound);
        }

        //取loc端的城市id
        int cityId = UserInfos.a().b().getCityId();
        // Any city id of 0 or above is sent as a string under urbo; -1 or lower is left out.
        if(cityId > - 1){
            map.put("urbo", String.valueOf(cityId));
        }
        //处理多轮对话参数
        if (VoiceManager.getInstance().isInMultiTurnDialogue()){
            // The pending multi-turn data is used up here: it is copied into the map and cleared
            // on the VoiceManager singleton before the request goes out, even if the request later
            // fails.
            map.put("session_info", VoiceManager.getInstance().getMultiTurnData().session_info);
            map.put("session_id", VoiceManager.getInstance().getMultiTurnData().sessionId);
            VoiceManager.getInstance().clearMultiTurnData();
        }

        String clientName = VoiceManager.getInstance().getClientName();

        // client_name is sent only when it is non-null and non-empty.
        if(!TextUtils.isEmpty(clientName)){
            map.put("client_name", clientName);
        }

        // token 不写入日志
        Map<String, Object> logMap = new HashMap<>(map);
        // logMap is a copy, so removing the token changes only the log line, not the request body.
        logMap.remove("driver_token");
        NaviAssistantLogger.getInstance().log2sd(TAG, logMap.toString());

        // The listener is null-checked inside the callback, so a null listener still sends the
        // request and still reports failures.
        RpcService.Callback<ActionResult> callBack = new RpcService.Callback<ActionResult>() {

            @Override
            public void onSuccess(ActionResult actionResult) {
                if (listener != null) {
                    listener.onSuccess(actionResult);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(e);
                }
                // The failure is reported under the label "getAction" after the listener is told,
                // whether or not a listener exists.
                AssistantOmegaReport.techMapHttpResFail("getAction", 1);
            }
        };
        // Common parameters go as query parameters and the map goes as the JSON body, per the
        // RpcVoiceAssistService annotations; the callback runs on the main thread.
        service.getAction(actionParam.getCommonParam(context), map, callBack);
    }

    /**
     * 获取悬浮泡的内容
     */
    @Override
    public void getBubbleContent(CommonParam commonParam, IHttpListener<BubbleContent> listener) {
        // A null parameter returns silently, and the listener is never called.
        if (null == commonParam) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("cur_page", commonParam.curPage);
        map.put("page_property", commonParam.pageProperty);
        map.put("driver_id", commonParam.driverId);
        map.put("driver_token", commonParam.driverToken);
        map.put("driver_loc_lat", commonParam.driverLocLat);
        map.put("driver_loc_lng", commonParam.driverLocLng);
        // Unlike getAction, order_id is left out when it is null or empty.
        if (!TextUtils.isEmpty(commonParam.orderId)) {
            map.put("order_id", commonParam.orderId);
        }

        RpcService.Callback<BubbleContent> callBack = new RpcService.Callback<BubbleContent>() {

            @Override
            public void onSuccess(BubbleContent bubbleContent) {
                if (listener != null) {
                    listener.onSuccess(bubbleContent);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(e);
                }
                // Failures here are reported under the label "getBubbleContent".
                AssistantOmegaReport.techMapHttpResFail("getBubbleContent", 1);
            }
        };

        service.getTipsBubble(commonParam.getCommonParam(context), map, callBack);
    }

    @Override
    public void getReadyToListeningContent(CommonParam commonParam, IHttpListener<ListeningContent> listener) {
        // A null parameter returns silently, and the listener is never called.
        if (null == commonParam) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("cur_page", commonParam.curPage);
        map.put("page_property", commonParam.pageProperty);
        map.put("driver_id", commonParam.driverId);
        map.put("driver_token", commonParam.driverToken);
        map.put("driver_loc_lat", commonParam.driverLocLat);
        map.put("driver_loc_lng", commonParam.driverLocLng);
        // order_id is sent only when it is non-null and non-empty, as in getBubbleContent.
        if (!TextUtils.isEmpty(commonParam.orderId)) {
            map.put("order_id", commonParam.orderId);
        }

        RpcService.Callback<ListeningContent> callBack = new RpcService.Callback<ListeningContent>() {

            @Override
            public void onSuccess(ListeningContent listeningContent) {
                if (listener != null) {
                    listener.onSuccess(listeningContent);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(e);
                }
                // This call reports failures under the label "Listening" rather than its method
                // name.
                AssistantOmegaReport.techMapHttpResFail("Listening", 1);
            }
        };

        // Results arrive as ListeningContent, delivered on the main thread.
        service.getTipsReadyToListening(commonParam.getCommonParam(context), map, callBack);
    }



}
