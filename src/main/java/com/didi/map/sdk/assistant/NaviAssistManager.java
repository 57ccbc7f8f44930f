/*
 * Runs a voice assistant on navigation pages as a lazily created singleton. init wires up
 * EventBus, the voice function, the voice assistant and a record source controller, then may start
 * listening. Recognised text goes to getAction, which builds an ActionParam from driver, location,
 * config and page data, posts it, and passes the server result or a locally built exception result
 * to the action executor through dispatchActionResult. mCurrentState records the step, and late
 * server callbacks are dropped when it has moved on. setCommonInfo and setSelfDrivingPageInfo must
 * run before init, because init dereferences the objects they set.
 */
package com.didi.map.sdk.assistant;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.didi.map.sdk.assistant.business.AbsWakeScenePresenter;
import com.didi.map.sdk.assistant.business.AssistantOmegaReport;
import com.didi.map.sdk.assistant.business.VoiceAssistUIListener;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.event.ActionExecEvent;
import com.didi.map.sdk.assistant.event.MultiTurnEvent;
import com.didi.map.sdk.assistant.event.RestartEvent;
import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.nav.IActionExecutor;
import com.didi.map.sdk.assistant.nav.IDriverInfo;
import com.didi.map.sdk.assistant.nav.IOrderInfo;
import com.didi.map.sdk.assistant.nav.ISelfDrivingPageInfo;
import com.didi.map.sdk.assistant.net.CommonParam;
import com.didi.map.sdk.assistant.net.NaviAssistApiImp;
import com.didi.map.sdk.assistant.net.action.ActionParam;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.net.action.LocalErrorActionResult;
import com.didi.map.sdk.assistant.net.bubble.BubbleContent;
import com.didi.map.sdk.assistant.net.bubble.TextContent;
import com.didi.map.sdk.assistant.net.listening.ListeningContent;
import com.didi.map.sdk.assistant.orange.Latlng;
import com.didi.map.sdk.assistant.recordsource.AudioRecordManagerWrapper;
import com.didi.map.sdk.assistant.recordsource.RecordSourceApollo;
import com.didi.map.sdk.assistant.recordsource.RecordSourceController;
import com.didi.map.sdk.assistant.spi.SpiLoader;
import com.didi.map.sdk.assistant.state.State;
import com.didi.map.sdk.assistant.ui.WakeScene;
import com.didi.map.sdk.assistant.util.Utils;
import com.didi.map.sdk.assistant.voiceassist.DidiVoiceAssistant;
import com.didi.map.sdk.assistant.voiceassist.DidiVoiceFunction;
import com.didi.map.sdk.assistant.voiceassist.IVoiceAssistant;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.maprepo.settinguserinfo.UserInfos;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle calls from INaviAssistanOperation are forwarded to both mVoiceAssistant and
 * recordSourceController, so the two always receive the same start, wake, cancel, stop and uninit
 * sequence.
 */
public class NaviAssistManager implements INaviAssistanOperation {

    private static final String TAG = "NaviAssistManager";

    /**
     * Fallback guide tip that requestGuideTip returns when the toggle is off or yields no usable
     * text.
     */
    public static final String WELCOME_WORD = "在呢";

    private Context mContext;
    /**
     * Apart from the constructor, every write goes through setCurrentState, so each transition is
     * logged. The getAction callbacks read it to decide whether a response is still wanted.
     */
    private State mCurrentState;
    private NaviAssistConfig config;
    private IVoiceAssistant mVoiceAssistant;
    /**
     * getAction and createCommonParam call getPageName on this without a null check, so it must be
     * set before init or getAction.
     */
    public ISelfDrivingPageInfo mSelfDrivingPageInfo;
    private IDriverInfo mDriverInfo;
    private IOrderInfo mOrderInfo;
    /**
     * Held weakly so the singleton does not keep the executor alive. Once it is cleared or
     * collected, dispatchActionResult drops results.
     */
    private WeakReference<IActionExecutor> mActionExecutorWeakRef;
    private IUpdateVoiceViewCallback mUpdateVoiceViewCallback;
    private static NaviAssistManager manager;
    private PhoneStateListener phoneStateListener;
    private boolean hasReceiveCalling = false;
    /**
     * Passed to the UI callback's wakeUp. When the UI invokes it, the wake-up continues in
     * onWelcomePlayDone.
     */
    public IHintSoundPlayDone playDone;
    private DidiVoiceFunction didiVoiceFunction;
    private RecordSourceController recordSourceController;

    /**
     * Bound to the main looper, so mReleaseRunnable always runs on the UI thread.
     * unInitVoiceAssistent clears every callback pending on it.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted only by notifyMapReleaseRecorder, and only while recordSourceController is non-null.
     * When VoiceManager reports that it removed the view and restarted, it logs whether the outer
     * recorder is recording, reports error 2 if it is not, and then switches to the outer record
     * source in either case.
     */
    private Runnable mReleaseRunnable = new Runnable() {
        @Override
        public void run() {
            if(VoiceManager.getInstance().removeVoiceViewAndRestart(false)) {
                boolean isOutRecordRelease = AudioRecordManagerWrapper.isAudioRecordManagerRecording();
                NaviAssistantLogger.getInstance().log2sd(TAG, "notifyMapReleaseRecorder recording=" + isOutRecordRelease);
                if (!isOutRecordRelease) {
                    AssistantOmegaReport.didiAssistanceReportError(2, "no outer record");
                }
                recordSourceController.useOutRecordSource();
            }
        }
    };

    private NaviAssistManager(Context context) {
        // Keeps only the application context, because the singleton outlives any Activity that
        // first requested it.
        mContext = context.getApplicationContext();
        // Stays NONE until init or startVoiceAssistant moves it on.
        mCurrentState = State.NONE;
        // Routes the UI's play-done signal back into onWelcomePlayDone on this instance.
        playDone = new IHintSoundPlayDone() {
            @Override
            public void playDone() {
                onWelcomePlayDone();
            }
        };
    }
    /**
     * 懒加载单例
     */
    public static NaviAssistManager getInstance(Context context){
        // Only the first caller's context is used. Later calls return the existing instance and
        // ignore their argument.
        if(manager == null){
            manager  = new NaviAssistManager(context);
        }

        return manager;
    }

    public void init(NaviAssistConfig config, IUpdateVoiceViewCallback updateCallback) {
        // Same as the three-argument init with needStart set to true, so listening starts
        // immediately.
        init(config, updateCallback, true);
    }

    public void init(NaviAssistConfig config, IUpdateVoiceViewCallback updateCallback, boolean needStart) {
        this.config = config;
        EventBus eventBus = EventBus.getDefault();
        // EventBus throws if the same subscriber registers twice, so repeated init calls check
        // first.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        mUpdateVoiceViewCallback = updateCallback;
        // Each call builds fresh voice function, assistant and record controller instances,
        // replacing whatever earlier ones the fields held.
        didiVoiceFunction = new DidiVoiceFunction(this, updateCallback);
        mVoiceAssistant = new DidiVoiceAssistant(mContext, didiVoiceFunction);
        recordSourceController = new RecordSourceController();
        recordSourceController.onCreate(mContext);
        // With needStart false, the state and the assistant are left untouched, and
        // startVoiceAssistant must be called later to begin listening.
        if (needStart) {
            // Set to IDLE first. startVoiceAssistant may then override it with INCALLSTATE or
            // PERMISSIONFORBIDDEN.
            setCurrentState(State.IDLE);
            startVoiceAssistant();
        }
        // createCommonParam reads mSelfDrivingPageInfo, mDriverInfo, mOrderInfo and config, so all
        // of them must already be set here.
        final CommonParam commonParam = createCommonParam();
        // Prefetches the ready-to-listen hints only when nothing is cached for this page. A
        // failure is only logged, leaving the cache empty.
        if (TextUtils.isEmpty(NaviAssistHintContent.getInstance().getReadyToListeningContents(commonParam.curPage))) {
            NaviAssistApiImp.getsInstance(mContext).getReadyToListeningContent(commonParam, new IHttpListener<ListeningContent>() {

                @Override
                public void onFail(IOException e) {
                    NaviAssistantLogger.getInstance().log2sd(TAG, "assist ReadyToListening failed param.curPage=" + commonParam.curPage);
                }

                @Override
                public void onSuccess(ListeningContent result) {
                    NaviAssistantLogger.getInstance().log2sd(TAG, "assist ReadyToListening" + result.toString() + " param.curPage=" + commonParam.curPage);
                    // Stored under the page name captured when the request was built, not the page
                    // current when the response arrives.
                    NaviAssistHintContent.getInstance().setReadyToListeningContents(commonParam.curPage, result.texts);
                }
            });
        }
    }

    /**
     * Only swaps the config. productId, accKey and requestType take effect on the next getAction
     * or createCommonParam, and nothing is restarted.
     */
    public void updateAssistConfig(NaviAssistConfig config) {
        this.config = config;
    }

    /**
     * Returns this so the setters can be chained before init.
     */
    public NaviAssistManager setCommonInfo(IDriverInfo driverInfo, IOrderInfo orderInfo) {
        mDriverInfo = driverInfo;
        mOrderInfo = orderInfo;
        return this;
    }

    public NaviAssistManager setSelfDrivingPageInfo(ISelfDrivingPageInfo pageInfo) {
        mSelfDrivingPageInfo = pageInfo;
        return this;
    }

    public NaviAssistManager setActionExecutor(IActionExecutor actionExecutor) {
        mActionExecutorWeakRef = new WeakReference<>(actionExecutor);
        return this;
    }


    public State getCurrentState() {
        return mCurrentState;
    }

    /**
     * Accepts null, which is logged as "null" and stored as is.
     */
    public void setCurrentState(State state) {
        NaviAssistantLogger.getInstance().log2sd(TAG, "Current enter : " + (state != null ? state.name() : "null"));
        mCurrentState = state;
    }


    /**
     * Sends the recognised text to the action service. Every path ends in dispatchActionResult
     * with either the server result or a locally built exception result, except a server callback
     * that arrives in an unexpected state.
     */
    public void getAction(String rawText, String nlpRes) {
        // The offline check runs before anything else. No request is made, and the local
        // exception_net_unavailable result is dispatched without an exception report.
        if (!isNetWorkConnectedV2(mContext)) {
            setCurrentState(State.PROCESSINTENT);
            ActionResult actionResult = new ActionResult();
            actionResult.action = "exception_net_unavailable";
            actionResult.actionSkipTts = "请检查网络设置";
            dispatchActionResult(actionResult);
            NaviAssistantLogger.getInstance().log2sd(TAG, "getAction but network net connect");
            return;
        }
        // Empty or null text skips the request and takes the else branch, which reports reason 1.
        if (!TextUtils.isEmpty(rawText)) {
            ActionParam actionParam = new ActionParam();
            actionParam.rawText = rawText;
            if (!TextUtils.isEmpty(nlpRes)) {
                actionParam.nlpRes = nlpRes;
            }
            actionParam.curPage = mSelfDrivingPageInfo.getPageName();
            // assembleProperty returns null for unknown pages, and pageProperty is then left
            // unset.
            String pageProperties = assembleProperty();
            if (!TextUtils.isEmpty(pageProperties)) {
                actionParam.pageProperty = pageProperties;
            }
            // Each driver field falls back to UserInfos.a().b() when IDriverInfo returns an empty
            // value. createCommonParam uses "" instead in the same case.
            actionParam.driverId = TextUtils.isEmpty(mDriverInfo.getDriverId()) ? UserInfos.a().b().getUserId(): mDriverInfo.getDriverId();
            actionParam.driverPhone = TextUtils.isEmpty(mDriverInfo.getDriverPhone()) ? UserInfos.a().b().getPhoneNumber()  : mDriverInfo.getDriverPhone();
            actionParam.driverToken = TextUtils.isEmpty(mDriverInfo.getDriverToken()) ? UserInfos.a().b().getToken() :mDriverInfo.getDriverToken();
            // Coordinates are sent only when a last known location exists. Otherwise the
            // ActionParam defaults remain.
            DIDILocation location = DIDILocationManager.getInstance(mContext).getLastLocation();
            if (null != location) {
                actionParam.driverLocLat = location.getLatitude();
                actionParam.driverLocLng = location.getLongitude();
            }
            actionParam.productid = config.productId;
            actionParam.accKey = config.accKey;
            actionParam.requesterType = config.requestType;
            // The request is asynchronous, so by the time a callback runs the user may have
            // cancelled or restarted, which is why both callbacks check mCurrentState first.
            NaviAssistApiImp.getsInstance(mContext).getAction(actionParam, new IHttpListener<ActionResult>() {
                @Override
                public void onFail(IOException e) {
                    NaviAssistantLogger.getInstance().log2sd(TAG, "onFail = e" + e + " currentState=" + mCurrentState);
                    // A failure is still handled in PROCESSINTENT as well as SENTTEXT. In any
                    // other state, such as IDLE after a cancel, it is only logged.
                    if (State.SENTTEXT != mCurrentState && State.PROCESSINTENT != mCurrentState) {
                        NaviAssistantLogger.getInstance().log2sd(TAG, "ERROR,getAction Back but state error");
                        return;
                    }
                    setCurrentState(State.PROCESSINTENT);
                    ActionResult actionResult = new ActionResult();
                    actionResult.action = "exception";
                    actionResult.actionSkipTts = "好像出问题了，请稍后再试";
                    dispatchActionResult(actionResult);
                    // Reason 2 marks a network failure of the request, with "nologin" sent when no
                    // driver info is set.
                    AssistantOmegaReport.didiAssistanceReportExceptionReason(2, mDriverInfo != null ? mDriverInfo.getDriverId() : "nologin");
                }

                @Override
                public void onSuccess(ActionResult result) {
                    NaviAssistantLogger.getInstance().log2sd(TAG, "result =" + result + " mCurrentState=" + mCurrentState);
                    // getAction never sets SENTTEXT itself. A success is dispatched only if the
                    // state is SENTTEXT when the response arrives, so a response landing in any
                    // other state is discarded.
                    if (State.SENTTEXT != mCurrentState) {
                        NaviAssistantLogger.getInstance().log2sd(TAG, "ERROR,getAction Back but state error");
                        return;
                    }
                    // A response without an action cannot be executed, so it is replaced by a
                    // generic exception result and reported as reason 3.
                    if (result == null || TextUtils.isEmpty(result.action)) {
                        setCurrentState(State.PROCESSINTENT);
                        ActionResult actionResult = new ActionResult();
                        actionResult.action = "exception";
                        actionResult.actionSkipTts = "好像出问题了，请稍后再试";
                        dispatchActionResult(actionResult);
                        AssistantOmegaReport.didiAssistanceReportExceptionReason(3, mDriverInfo != null ? mDriverInfo.getDriverId() : "nologin");
                    } else {
                        setCurrentState(State.PROCESSINTENT);
                        dispatchActionResult(result);
                    }
                }
            });
        } else {
            // Reason 1 is the empty-text case. For example, getAction("", null) while online
            // dispatches action "exception" and reports 1.
            setCurrentState(State.PROCESSINTENT);
            ActionResult actionResult = new ActionResult();
            actionResult.action = "exception";
            actionResult.actionSkipTts = "好像出问题了，请稍后再试";
            dispatchActionResult(actionResult);
            AssistantOmegaReport.didiAssistanceReportExceptionReason(1, mDriverInfo != null ? mDriverInfo.getDriverId() : "nologin");
        }

    }

    /**
     * Turns a locally detected error into a result the executor can run. For example, errorCode
     * 2001 yields exception_net_unavailable with no report, while errorCode 5 yields "exception"
     * and reports 5.
     */
    public void executeException(int errorCode, String ttsText) {
        setCurrentState(State.PROCESSINTENT);
        LocalErrorActionResult result = new LocalErrorActionResult();
        result.errorCode = errorCode;
        if(errorCode == 2001) {
            result.action = "exception_net_unavailable";
        } else {
            result.action = "exception";
            AssistantOmegaReport.didiAssistanceReportExceptionReason(errorCode,mDriverInfo != null ? mDriverInfo.getDriverId() : "nologin");
        }
        // The caller's text is used as the skip-TTS text as is, including null.
        result.actionSkipTts = ttsText;
        NaviAssistantLogger.getInstance().log2sd(TAG, "executeException result: " + result.toString());
        dispatchActionResult(result);
    }

    /**
     * VoiceManager is notified before the executor runs the result. Both steps are skipped
     * together when the executor is gone, so VoiceManager never sees a result that was not
     * executed.
     */
    private void dispatchActionResult(ActionResult actionResult) {
        NaviAssistantLogger.getInstance().log2sd(TAG, "result action =" + (actionResult == null ? "null" : actionResult.action));
        IActionExecutor actionExecutor = getRealActionExecutor();
        if (null != actionExecutor) {
            VoiceManager.getInstance().dispatchActionResult(actionResult);
            actionExecutor.executeAction(actionResult);
        } else {
            NaviAssistantLogger.getInstance().log2sd(TAG, "realActionExecutor is null");
        }

    }
    /**
     * 组装当前页面的信息
     * @return
     */
    private String assembleProperty(){
        if(mSelfDrivingPageInfo == null){
            return null;
        }
        String pageName = mSelfDrivingPageInfo.getPageName();
        boolean hasProperty = false;
        //主页面
        if("main_page".equals(pageName)){
            StringBuilder result = new StringBuilder();
            result.append("{");
            RpcPoiBaseInfo endPoi = mSelfDrivingPageInfo.getEndPoi();
            if(endPoi != null){
                hasProperty = true;
                result.append("\"end_poi\"");
                result.append(":");
                // getPointJsonString can return null, and StringBuilder then appends the four
                // characters null as the value.
                result.append(getPointJsonString(endPoi));

            }
            // getCurrentPoiInfo returns at least "{}" unless JSON building throws, so cur_poi_info
            // is present in practice. For example, with no end POI this branch yields
            // {"cur_poi_info":{...}}.
            String currentPoi = getCurrentPoiInfo();
            if(!TextUtils.isEmpty(currentPoi)) {
                if (hasProperty) {
                    result.append(",");
                }
                hasProperty = true;
                result.append("\"cur_poi_info\"");
                result.append(":");
                result.append(currentPoi);
            }
            result.append("}");
            return result.toString();
        }else if("poi_page".equals(pageName)){
            StringBuilder result = new StringBuilder();
            result.append("{");
            RpcPoiBaseInfo endPoi = mSelfDrivingPageInfo.getEndPoi();
            if(endPoi != null){
                hasProperty = true;
                result.append("\"end_poi\"");
                result.append(":");
                result.append(getPointJsonString(endPoi));

            }
            String currentPoi = getCurrentPoiInfo();
            if(!TextUtils.isEmpty(currentPoi)) {
                if (hasProperty) {
                    result.append(",");
                }
                hasProperty = true;
                result.append("\"cur_poi_info\"");
                result.append(":");
                result.append(currentPoi);
            }
            result.append("}");
            return result.toString();
        }else  if("rec_page".equals(pageName)){
            StringBuilder result = new StringBuilder();
            result.append("{");
            RpcPoiBaseInfo endPoi = mSelfDrivingPageInfo.getEndPoi();
            if(endPoi != null){
                hasProperty = true;
                result.append("\"end_poi\"");
                result.append(":");
                result.append(getPointJsonString(endPoi));

            }
            String currentPoi = getCurrentPoiInfo();
            if(!TextUtils.isEmpty(currentPoi)) {
                if (hasProperty) {
                    result.append(",");
                }
                hasProperty = true;
                result.append("\"cur_poi_info\"");
                result.append(":");
                result.append(currentPoi);
            }
            result.append("}");
            return result.toString();
        }else if("navi_page".equals(pageName)){
            StringBuilder result = new StringBuilder();
            result.append("{");
            RpcPoiBaseInfo endPoi = mSelfDrivingPageInfo.getEndPoi();
            if(endPoi != null){
                hasProperty = true;
                result.append("\"end_poi\"");
                result.append(":");
                result.append(getPointJsonString(endPoi));

            }
            RpcPoiBaseInfo startPoi = mSelfDrivingPageInfo.getStartPoi();
            if(startPoi != null){
                if (hasProperty) {
                    result.append(",");
                }
                hasProperty = true;
                result.append("\"start_poi\"");
                result.append(":");
                result.append(getPointJsonString(startPoi));
            }
            // Way points are sent as a JSON array of flat objects, without the base_info wrapper
            // used for the start and end POIs.
            List<RpcPoiBaseInfo> wayPois = mSelfDrivingPageInfo.getWayPois();
            if(!CollectionUtil.isEmpty(wayPois)){
                if (hasProperty) {
                    result.append(",");
                }
                hasProperty = true;
                result.append("\"way_poi\"");
                result.append(":");
                result.append(getWayPointsJsonString(wayPois));
            }
            String currentPoi = getCurrentPoiInfo();
            if(!TextUtils.isEmpty(currentPoi)) {
                if (hasProperty) {
                    result.append(",");
                }
                hasProperty = true;
                result.append("\"cur_poi_info\"");
                result.append(":");
                result.append(currentPoi);
            }
            // The wake scene's string is appended without a key, so it must already be one or more
            // "key":value pairs for the result to stay valid JSON.
            WakeScene currentWakeScene = VoiceManager.getInstance().getCurrentWakeScene();
            if(currentWakeScene != null) {
                String pageProperties = currentWakeScene.getPageProperties();
                if(!TextUtils.isEmpty(pageProperties)) {
                    if(hasProperty) {
                        result.append(",");
                    }
                    hasProperty = true;
                    result.append(pageProperties);
                }
            }
            // Also spliced in raw. hasProperty is not updated afterwards because nothing else is
            // appended before the closing brace.
            AbsWakeScenePresenter wakeScenePresenter = VoiceManager.getInstance().getWakeScenePresenter();
            if(wakeScenePresenter != null) {
                String value = wakeScenePresenter.getPageProperties();
                if (!TextUtils.isEmpty(value)) {
                    if(hasProperty) {
                        result.append(",");
                    }
                    result.append(value);
                }
            }
            result.append("}");
            return result.toString();
        }
        return null;
    }

    /**
     * 获取当前poi
     */
    private String getCurrentPoiInfo() {
        JSONObject curPoiInfoObject = null;
        DIDILocation location = DIDILocationManager.getInstance(mContext).getLastLocation();

        try {
            curPoiInfoObject = new JSONObject();
            if (null != location) {
                curPoiInfoObject.put("direction", String.valueOf(location.getBearing()));
            }
            int cityId = UserInfos.a().b().getCityId();
            // Any id from 0 upwards is kept, as a string. For example, cityId 1 becomes
            // "cur_urbo":"1", while -1 omits the key.
            if (cityId > -1) {
                curPoiInfoObject.put("cur_urbo", "" + cityId);
            }
            int misCityId = SpiLoader.getInstance().getMisCityId();
            if (misCityId > -1) {
                curPoiInfoObject.put("set_urbo", "" + misCityId);
            }
            VoiceAssistUIListener currentUiListener = VoiceManager.getInstance().getCurrentUiListener();
            if(currentUiListener != null) {
                Latlng mapCenter = currentUiListener.getMapCenter();
                if(mapCenter != null) {
                    // Unlike the urbo fields, the map centre coordinates are put as numbers rather
                    // than strings.
                    curPoiInfoObject.put("select_lng", mapCenter.lng);
                    curPoiInfoObject.put("select_lat", mapCenter.lat);
                }
                String linkName = currentUiListener.getLinkName();
                if (!TextUtils.isEmpty(linkName)) {
                    curPoiInfoObject.put("link_name", linkName);
                }
            }
        } catch (JSONException e) {
            NaviAssistantLogger.getInstance().log2sd(TAG, "getCurrentPoiInfo fail " + e.getMessage());
            // On JSONException the whole object is discarded and null is returned, so
            // assembleProperty omits cur_poi_info.
            return null;
        }

        return curPoiInfoObject.toString();
    }

    /**
     * Returns null in three cases: setActionExecutor was never called, destroy cleared the
     * reference, or the executor has been garbage collected.
     */
    private IActionExecutor getRealActionExecutor() {
        if (mActionExecutorWeakRef != null) {
            return mActionExecutorWeakRef.get();
        } else {
            NaviAssistantLogger.getInstance().log2sd(TAG, "mActionExecutorWeakRef is nulll");
            return null;
        }
    }

    /**
     * Serialises one POI as {"base_info":{...}}, with city_id and country_id turned into strings.
     * A null POI or a JSON error yields null.
     */
    private String getPointJsonString(RpcPoiBaseInfo rpcPoi) {
        if (rpcPoi != null) {
            try {
                JSONObject rsp = new JSONObject();
                rsp.put("poi_id", rpcPoi.poi_id);
                rsp.put("displayname", rpcPoi.displayname);
                rsp.put("address", rpcPoi.address);
                rsp.put("addressAll", rpcPoi.addressAll);
                rsp.put("lat", rpcPoi.lat);
                rsp.put("lng", rpcPoi.lng);
                rsp.put("srctag", rpcPoi.srctag);
                rsp.put("city_id", "" + rpcPoi.city_id);
                rsp.put("country_id", "" + rpcPoi.countryId);
                rsp.put("city_name", rpcPoi.city_name);
                JSONObject base_info = new JSONObject();
                base_info.put("base_info", rsp);
                return base_info.toString();
            } catch (JSONException e) {
                NaviAssistantLogger.getInstance().log2sd(TAG, "getPointJsonString fail " + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Returns null for a null or empty list, or on a JSON error. Each entry keeps city_id as a
     * number and omits it when it is 0 or less, and no country_id is written.
     */
    private String getWayPointsJsonString(List<RpcPoiBaseInfo> rpcPois) {
        if (!CollectionUtil.isEmpty(rpcPois)) {
            try {
                JSONArray rspArray = new JSONArray();
                for (RpcPoiBaseInfo wayPoi : rpcPois) {
                    JSONObject poiObject = new JSONObject();
                    poiObject.put("poi_id", wayPoi.poi_id);
                    poiObject.put("displayname", wayPoi.displayname);
                    poiObject.put("address", wayPoi.address);
                    poiObject.put("addressAll", wayPoi.addressAll);
                    poiObject.put("lat", wayPoi.lat);
                    poiObject.put("lng", wayPoi.lng);
                    poiObject.put("srctag", wayPoi.srctag);
                    if (wayPoi.city_id > 0) {
                        poiObject.put("city_id", wayPoi.city_id);
                    }
                    poiObject.put("city_name", wayPoi.city_name);
                    rspArray.put(poiObject);
                }
                return rspArray.toString();
            } catch (JSONException e){
                NaviAssistantLogger.getInstance().log2sd(TAG, "getWayPointsJsonString fail " + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Uses the page currently reported by mSelfDrivingPageInfo.
     */
    private CommonParam createCommonParam(){
        return createCommonParam(mSelfDrivingPageInfo.getPageName());
    }
    /**
     * 创建公共参数
     * @return
     */
    private CommonParam createCommonParam(String pageName){
        CommonParam commonParam = new CommonParam();
        commonParam.curPage = pageName;
        commonParam.driverId = TextUtils.isEmpty(mDriverInfo.getDriverId()) ? "" : mDriverInfo.getDriverId();
        commonParam.driverPhone = TextUtils.isEmpty(mDriverInfo.getDriverPhone()) ? "" : mDriverInfo.getDriverPhone();
        commonParam.driverId = TextUtils.isEmpty(mDriverInfo.getDriverId()) ? "" : mDriverInfo.getDriverId();
        commonParam.driverToken = TextUtils.isEmpty(mDriverInfo.getDriverToken()) ? "" : mDriverInfo.getDriverToken();
        String orderId = mOrderInfo.getOrderId();
        if(!TextUtils.isEmpty(orderId)){
            commonParam.orderId = orderId ;
        }

        DIDILocation location = DIDILocationManager.getInstance(mContext).getLastLocation();
        if (null != location) {
            commonParam.driverLocLat = location.getLatitude();
            commonParam.driverLocLng = location.getLongitude();
        }
        commonParam.productid = config.productId;
        commonParam.accKey = config.accKey;
        commonParam.requesterType = config.requestType;
        return commonParam;
    }

    /**
     * 开始语音助手
     */
    public void startVoiceAssistant() {
        // Picks exactly one state in priority order: in a call, then record permission granted,
        // then permission forbidden. Only the granted path starts listening.
        boolean hasRecordPermission = new PermissionChecker(mContext).hasRecordPermission();
        // isInCallState returns false unconditionally, so in practice the choice is between IDLE
        // and PERMISSIONFORBIDDEN.
        boolean isCalling = isInCallState();
        boolean needInit = false;
        if(isCalling) {
            // mUpdateVoiceViewCallback is dereferenced without a check here and below, so this
            // requires init to have run.
            mUpdateVoiceViewCallback.audioPermissionForbiddenInCallState(true);
            setCurrentState(State.INCALLSTATE);
        } else if(hasRecordPermission){
            mUpdateVoiceViewCallback.audioPermissionForbidden(false);
            setCurrentState(State.IDLE);
            needInit = true;
        } else {
            mUpdateVoiceViewCallback.audioPermissionForbidden(true);
            setCurrentState(State.PERMISSIONFORBIDDEN);
        }
        NaviAssistantLogger.getInstance().log2sd(TAG, "startVoiceAssistant hasRecordPermission=" + hasRecordPermission);
        // needInit is true only on the permission-granted path, and both the assistant and the
        // record controller are started with a null param.
        if (mVoiceAssistant != null && needInit) {
            setCurrentState(State.IDLE);
            mVoiceAssistant.startVA(null);
            if(recordSourceController != null){
                recordSourceController.startVA(null);
            }
        }
    }

    /**
     * Skips the call and permission checks and leaves the state unchanged. It only forwards param
     * to both components, and only if init has created the assistant.
     */
    public void startVoiceAssistant(Map param) {
        NaviAssistantLogger.getInstance().log2sd(TAG, "startVoiceAssistant");
        if (null != mVoiceAssistant) {
            mVoiceAssistant.startVA(param);
            if(recordSourceController != null){
                recordSourceController.startVA(param);
            }
        }
    }

    /**
     * 多轮对话开启语音助手
     */
    @Override
    public void multiTurnWakeUpVoiceAssistant() {
        NaviAssistantLogger.getInstance().log2sd(TAG, "multiTurnWakeUpVoiceAssistant");
        if (null != mVoiceAssistant) {
            mVoiceAssistant.wakeUpVA(null);
        } else {
            setCurrentState(State.IDLE);
        }
    }

    @Override
    public void manualWakeUpVoiceAssistant(boolean critical) {
        NaviAssistantLogger.getInstance().log2sd(TAG, "manualWakeUpVoiceAssistant");
        if( mUpdateVoiceViewCallback != null){
            mUpdateVoiceViewCallback.wakeUp(critical, this.playDone);
        } else {
            setCurrentState(State.IDLE);
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void onWelcomePlayDone() {
        // A play-done signal that arrives after VoiceManager has stopped initialising the
        // assistant is ignored, so a late UI callback cannot reopen the microphone.
        if (!VoiceManager.getInstance().getIsInitVoiceassist()) {
            NaviAssistantLogger.getInstance().log2sd(TAG, "playDone but is not voice assistant");
            return;
        }
        if( mUpdateVoiceViewCallback != null && mVoiceAssistant != null){
            mVoiceAssistant.wakeUpVA(null);
            if(recordSourceController != null){
                recordSourceController.wakeUpVA(null);
            }
            // READYTOLISTEN is set only after both components have been woken.
            setCurrentState(State.READYTOLISTEN);
        } else {
            setCurrentState(State.IDLE);
        }
    }

    /**
     * 通知地图释放录音，延时后切换到外部录音源
     * @param delayTime 延时时间
     */
    public void notifyMapReleaseRecorder(long delayTime) {
        NaviAssistantLogger.getInstance().log2sd(TAG, "notifyMapReleaseRecorder delayTime=" + delayTime);
        if (null != mVoiceAssistant) {
            mVoiceAssistant.cancelVA();
            if(recordSourceController != null){
                recordSourceController.cancelVA();
            }
        }
        if(null != didiVoiceFunction) {
            didiVoiceFunction.cancelVoiceAssistant();
        }

        // The switch is scheduled only when a record controller exists, which is also what keeps
        // the runnable's use of it non-null.
        if(recordSourceController != null) {
            AssistantOmegaReport.didiAssistantRecordSource("notifyMapReleaseRecorder", AudioRecordManagerWrapper.isOuterUseRecord);
            mMainHandler.removeCallbacks(mReleaseRunnable);
            mMainHandler.postDelayed(mReleaseRunnable, delayTime + RecordSourceApollo.getAppendDelayTime());
        }
    }

    /**
     * Forwarded to the record controller. This does nothing before init has created one.
     */
    public void onRecorderRelease(){
        if(recordSourceController != null){
            recordSourceController.onRecorderRelease();
        }
    }

    @Override
    public void pauseVoiceAssistant() {
        NaviAssistantLogger.getInstance().log2sd(TAG, "pauseVoiceAssistant");
        if (null != mVoiceAssistant) {
            mVoiceAssistant.cancelVA();
            if(recordSourceController != null){
                recordSourceController.cancelVA();
            }
        }
        if(null != didiVoiceFunction) {
            didiVoiceFunction.stopVoiceAssistant();
        }
        setCurrentState(State.BACKGROUND);
    }

    @Override
    public void restartVoiceAssistant() {
        NaviAssistantLogger.getInstance().log2sd(TAG, "restartVoiceAssistant");
        // IDLE is set first so startVoiceAssistant starts from a known state before it re-checks
        // call state and permission.
        setCurrentState(State.IDLE);
        startVoiceAssistant();
    }

    @Override
    public void destroy() {
        NaviAssistantLogger.getInstance().log2sd(TAG, "destroy");
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        mActionExecutorWeakRef = null;
        stopVoiceAssistant();
        unInitVoiceAssistent();
    }

    @Override
    public void stopVoiceAssistant() {
        NaviAssistantLogger.getInstance().log2sd(TAG, "stopVoiceAssistant");
        if (null != mVoiceAssistant) {
            mVoiceAssistant.stopVA();
            if(recordSourceController != null){
                recordSourceController.stopVA();
            }
        }
        if(null != didiVoiceFunction) {
            didiVoiceFunction.stopVoiceAssistant();
        }
    }

    @Override
    public void cancelVoiceAssistant() {
        NaviAssistantLogger.getInstance().log2sd(TAG, "cancelVoiceAssistant mCurrentState=" + mCurrentState);
        if (null != mVoiceAssistant) {
            mVoiceAssistant.cancelVA();
            if(recordSourceController != null){
                recordSourceController.cancelVA();
            }
        }
        if(null != didiVoiceFunction) {
            didiVoiceFunction.cancelVoiceAssistant();
        }
    }

    @Override
    public void unInitVoiceAssistent() {
        NaviAssistantLogger.getInstance().log2sd(TAG, "unInitVoiceAssistent");
        if (null != mVoiceAssistant) {
            mVoiceAssistant.unInitVA();
            if(recordSourceController != null){
                recordSourceController.unInitVA();
            }
        }
        setCurrentState(State.IDLE);
        mMainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 手动录音结果
     * @param text
     */
    public void manualRecordResult(String text) {
        if(VoiceManager.getInstance().isInMultiTurnDialogue()) {
            NaviAssistantLogger.getInstance().log2sd(TAG, "manualRecordResult");
            if (didiVoiceFunction != null) {
                if(mVoiceAssistant != null) {
                    // The assistant is cancelled first, so manually recorded text is the only
                    // result fed to the voice function for this turn.
                    mVoiceAssistant.cancelVA();
                }
                didiVoiceFunction.onRecordResultJustText(text);
            }
        }
    }

    /**
     * 是否正在通话
     * @return
     */
     public boolean isInCallState(){
        return false;
    }

    /**
     * 以adk为录音源是否在录音
     * @return
     */
    public boolean isMapAssistantRecording() {
        if(recordSourceController != null) {
            return !recordSourceController.isUseOutRecording();
        } else {
            return false;
        }
    }

    @Override
    public void manualWakeUpVoiceAssistant() {
        NaviAssistantLogger.getInstance().log2sd(TAG, "manualWakeUpVoiceAssistant");
        if (mUpdateVoiceViewCallback != null) {
            mUpdateVoiceViewCallback.wakeUp(true, this.playDone);
        } else {
            setCurrentState(State.IDLE);
        }
    }
    /**
     * 引导语
     * @return
     */
    public String requestGuideTip(){
        IToggle map_navi_didi_assistant = Apollo.o("map_navi_hmi_didi_assistant");
        if(map_navi_didi_assistant.a()){
            String didi_guide_tip = map_navi_didi_assistant.c().b("guide_tip", "");
            if(!TextUtils.isEmpty(didi_guide_tip)){
                String[] split = didi_guide_tip.split("\\|");
                if(!CollectionUtil.isEmpty(split)){
                    int length = split.length;
                    Random random = new Random();
                    return split[random.nextInt(length)];
                }
            }
        }
        return WELCOME_WORD;
    }

    /**
     * 泡泡话术请求
     * @param onBubbleListener
     */
    public void requestBubbleContent(final IContentReady onBubbleListener){
        if( onBubbleListener != null) {
            TextContent bubbleContent = NaviAssistHintContent.getInstance().getBubbleContents();
            if(bubbleContent != null){
                onBubbleListener.onContentReady(bubbleContent);
            } else {
                CommonParam commonParam = createCommonParam();
                NaviAssistApiImp.getsInstance(mContext).getBubbleContent(commonParam, new IHttpListener<BubbleContent>() {

                    @Override
                    public void onFail(IOException e) {
                        onBubbleListener.onContentReady(null);
                    }

                    @Override
                    public void onSuccess(BubbleContent result) {
                        result.toString();
                        // The whole list is cached before one entry is picked, so later calls use
                        // the cache rather than the network.
                        NaviAssistHintContent.getInstance().setBubbleContents(result.texts);
                        List<TextContent> texts = result.texts;
                        if(!CollectionUtil.isEmpty(texts)){
                            Random r = new Random();
                            int index = r.nextInt(texts.size());
                            onBubbleListener.onContentReady(texts.get(index));
                        } else {
                            onBubbleListener.onContentReady(null);
                        }
                    }
                });
            }
        }
    }

    /**
     * 请求当前页面的待聆听话术
     */
    public void requestReadyToListeningText() {
        final CommonParam commonParam = createCommonParam();
        NaviAssistApiImp.getsInstance(mContext).getReadyToListeningContent(commonParam, new IHttpListener<ListeningContent>() {

            @Override
            public void onFail(IOException e) {
                NaviAssistantLogger.getInstance().log2sd(TAG, "assist ReadyToListening fail");
            }

            @Override
            public void onSuccess(ListeningContent result) {
               NaviAssistantLogger.getInstance().log2sd(TAG, "assist ReadyToListening" + result.toString() + " param.curPage=" + commonParam.curPage );
               NaviAssistHintContent.getInstance().setReadyToListeningContents(commonParam.curPage, result.texts);
            }
        });

    }

    /**
     * 请求指定页面的待聆听话术
     */
    public void requestReadyToListeningText(String pageName) {
        final CommonParam commonParam = createCommonParam(pageName);
        NaviAssistApiImp.getsInstance(mContext).getReadyToListeningContent(commonParam, new IHttpListener<ListeningContent>() {

            @Override
            public void onFail(IOException e) {
                NaviAssistantLogger.getInstance().log2sd(TAG, "assist ReadyToListening fail");
            }

            @Override
            public void onSuccess(ListeningContent result) {
                NaviAssistantLogger.getInstance().log2sd(TAG, "assist ReadyToListening" + result.toString() +" param.curPage=" + commonParam.curPage);
                NaviAssistHintContent.getInstance().setReadyToListeningContents(commonParam.curPage, result.texts);
            }
        });

    }

    /**
     * 多轮对话
     */
    @Subscribe
    public void needMultiTurn(MultiTurnEvent event){
        NaviAssistantLogger.getInstance().log2sd(TAG, "needMultiTurn");
        if (null != mUpdateVoiceViewCallback) {
            boolean hasActiveUiListener = mUpdateVoiceViewCallback.hasActiveUiListener();
            NaviAssistantLogger.getInstance().log2sd(TAG, "try restart va hasActiveUiListener=" + hasActiveUiListener);
            if(hasActiveUiListener) {
                if(VoiceManager.getInstance().isInMultiTurnDialogue()) {
                    multiTurnWakeUpVoiceAssistant();
                    // event.actionResult is read without a null check, so any MultiTurnEvent
                    // posted must carry one.
                    String keepListenTip = event.actionResult.keepListenTip;
                    VoiceManager.getInstance().updateTipsContent(keepListenTip, false);
                } else {
                    restartVoiceAssistant();
                }
            }
        } else {
            NaviAssistantLogger.getInstance().log2sd(TAG, "try restart va failed for no mUpdateVoiceViewCallback");
        }
    }

    /**
     * 重启语音助手
     */
    @Subscribe
    public void needRestart(RestartEvent event){
        NaviAssistantLogger.getInstance().log2sd(TAG, "try restart va");
        if (null != mUpdateVoiceViewCallback) {
            boolean hasActiveUiListener = mUpdateVoiceViewCallback.hasActiveUiListener();
            NaviAssistantLogger.getInstance().log2sd(TAG, "try restart va hasActiveUiListener=" + hasActiveUiListener);
            if(hasActiveUiListener) {
               restartVoiceAssistant();
            }
        } else {
            NaviAssistantLogger.getInstance().log2sd(TAG, "try restart va failed for no mUpdateVoiceViewCallback");
        }
    }

    @Subscribe
    public void actionExecuteResult(ActionExecEvent event) {
        if(event != null && event.result != null) {
            NaviAssistantLogger.getInstance().log2sd(TAG, "actionExecuteResult event: " + event.result.action);
        }
    }

    /**
     * 判断网络是否可用
     * @param context
     * @return true 可用 false 不可用
     */
    public static boolean isNetWorkConnectedV2(Context context) {
        if (context == null) {
            NaviAssistantLogger.getInstance().log2sd(TAG, "isNetWorkConnectedV2 but context is null");
            return false;
        }

        boolean connected = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if(networkInfo != null){
                connected = networkInfo.isConnected();
            }
            if(!connected){
                NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
                if(networkCapabilities != null){
                    // Having any of these transports counts as connected even without validation,
                    // and validation counts even without a listed transport.
                    connected = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
                            || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                            || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                            || networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);

                }
            }
        }
        return connected;
    }

    /**
     * Only the passenger build asks the SPI download provider. Every other build reports true.
     */
    public boolean isDownLoad(Context context) {
        if((Utils.isPsnger())){
            return SpiLoader.getInstance().getDownloadProvider().isDownLoad(context.getApplicationContext());
        }else{
            return true;
        }

    }
}
