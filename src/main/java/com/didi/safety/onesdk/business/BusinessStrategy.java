/*
 * Abstract base that a business plugs into the capture flow. Subclasses supply request parameters,
 * guide parsing, the detect strategy, URLs and the access key, while this class runs each card's
 * upload and reacts to the server reply. startUpload turns off the back button and asks
 * prepareUploadBody for a body. It posts that body through requestService with up to two retries,
 * then either moves on through proceedToNextCard or routes the code into handleError. Final
 * success and errors that end the flow leave through dispatchError to the lazily created
 * DetectStrategy, whose controller supplies the dialogs, loading and tracking used here.
 * guideResult must be set before any upload or voice-state lookup, since both index its cards.
 */
package com.didi.safety.onesdk.business;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.OneSdkParam;
import com.didi.safety.onesdk.R;
import com.didi.safety.onesdk.business.base.PageParams;
import com.didi.safety.onesdk.business.detect.BaseDetectPresenter;
import com.didi.safety.onesdk.business.detect.BaseDetectView;
import com.didi.safety.onesdk.business.detect.DetectStrategy;
import com.didi.safety.onesdk.business.guide.BaseGuidePresenter;
import com.didi.safety.onesdk.business.guide.BaseGuideView;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.business.model.OneSdkService;
import com.didi.safety.onesdk.callback.OneSdkCameraInfo;
import com.didi.safety.onesdk.fpp.GlobalFppInit;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.ui.OneSdkFaceNotifyDialog;
import com.didi.safety.onesdk.util.JsonUtils;
import com.didichuxing.dfbasesdk.data.BaseInnerResult;
import com.didichuxing.dfbasesdk.http.AccessSecurityHttpHelper;
import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.omega.sdk.Omega;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * T is the guide request type built by buildRequestParams. S is the guide response type:
 * getResultClass returns its Class, and parseGuideResponse turns it into a GuideResponseResult.
 */
public abstract class BusinessStrategy<T, S extends BaseInnerResult> implements IUploader {

    /**
     * May be null; getBizType and isRecordScreenShielded then answer null and false.
     */
    public OneSdkParam sdkParam;

    /**
     * Its cards list sets the card count in proceedToNextCard and is indexed by
     * getVoiceBroadcastState, so it must be set before uploads start.
     */
    public GuideResponseResult guideResult;
    /**
     * Cache filled on the first getDetectStrategy call and emptied by clearDetectStrategy.
     */
    public DetectStrategy detectStrategy;

    public BusinessStrategy(OneSdkParam param) {
        this.sdkParam = param;
    }

    /**
     * 构造引导页网络请求参数
     */
    public abstract T buildRequestParams();

    /**
     * 将请求参数转为Map形式
     *
     * @param param
     * @return
     */
    public Map<String, Object> toJsonMap(T param) {
        return JsonUtils.toJsonMap(param);
    }

    /**
     * 获取解析guide的实体类
     *
     * @return
     */
    public abstract Class<S> getResultClass();

    public void initGlobalFpp(GlobalFppInit fppInit) {
    }

    /**
     * 请求接口步骤(guide、config 等)前执行
     *
     * @param listener
     */
    public void requestConfig(ConfigRequester listener) {
        // The default has no config step and reports loaded at once; an override that fetches
        // something can report onConfigFailed instead.
        listener.onConfigLoaded();
    }

    /**
     * 解析guide数据
     *
     * @param guideData
     * @return
     */
    public abstract GuideResponseResult parseGuideResponse(S guideData);

    public boolean isReady() {
        return sdkParam != null && guideResult != null;
    }

    /**
     * 是否自定义流程
     *
     * @return
     */
    public boolean isCustomFlow() {
        return false;
    }

    /**
     * 主要用于创建自定义的presenter
     *
     * @param fragmentActivity
     * @param params
     * @return
     */
    public BaseGuidePresenter createGuidePresenter(FragmentActivity fragmentActivity, PageParams params) {
        return null;
    }

    /**
     * 主要用于创建自定义的Presenter
     *
     * @param fragmentActivity
     * @param pageParams
     * @param strategy
     * @return
     */
    public BaseDetectPresenter createDetectPresenter(FragmentActivity fragmentActivity, PageParams pageParams, DetectStrategy strategy) {
        return null;
    }

    /**
     * 获取引导页标题
     *
     * @return
     */
    public String getSubTitle() {
        return null;
    }

    /**
     * @return 获取采集页标题
     */
    public String getDetectTitle() {
        return null;
    }

    /**
     * @return 上传图片的旋转角度
     */
    public int getPicRotation() {
        return 0;
    }

    /**
     * @param index 当前步骤
     * @return 获取当前采集页下方左侧的文字
     */
    public String getCardTitle(int index) {
        return null;
    }

    /**
     * 是否拦截请求成功的结果
     *
     * @param responseCode
     * @param obj
     * @param requestTime
     * @param time
     * @return 是否拦截后续逻辑
     */
    public boolean interceptResponse(int responseCode, JSONObject obj, long requestTime, long time) {
        return false;
    }

    /**
     * 是否拦截请求错误
     *
     * @param responseCode
     * @param errorMsg
     * @param startTime
     * @param endTime
     * @return
     */
    public boolean interceptError(int responseCode, JSONObject errorMsg, long startTime, long endTime) {
        return false;
    }

    /**
     * @return 返回DetectStrategy
     */
    public abstract DetectStrategy createDetectStrategy();

    public final DetectController getController() {
        DetectStrategy detectStrategy = getDetectStrategy();
        // Returns null when createDetectStrategy produced no strategy.
        return detectStrategy != null ? detectStrategy.getController() : null;
    }

    public BaseGuideView createGuideView(int index) {
        return null;
    }

    public BaseDetectView createDetectView(int step) {
        return null;
    }

    public final DetectStrategy getDetectStrategy() {
        // On the first call the strategy is built and cached; if the factory returns null, each
        // later call tries again.
        if (detectStrategy == null) {
            detectStrategy = createDetectStrategy();
        }
        return detectStrategy;
    }

    public void onStepChanged(int step) {
    }

    public void onImageSaved(int step, File imageFile) {
    }

    /**
     * 返回上传图片准备步骤
     *
     * @param index
     */
    public void startUpload(final int index) {
        // 上传过程中不让点返回按钮
        getController().setBackEnabled(false);
        // Marks the start of the whole upload, body preparation included; take_time below is
        // measured from here.
        final long currentTime = System.currentTimeMillis();
        Map<String, Object> paramsUpload = new HashMap<>();
        // Only OCR flows tag the event with the current card's name.
        if (sdkParam != null && sdkParam.bizType == BIZ_TYPE.TYPE_OCR) {
            paramsUpload.put("ocr_type", getController().getCurrentCard().cardName);
        }
        Omega.trackEvent("tech_sstg_onesdk_upload_start", OneSdkManager.buildCommonParams(paramsUpload));

        // loading stays null when shouldSkipLoading returns true, and each later use checks for
        // null.
        final DiSafetyLoading loading = shouldSkipLoading() ?
                null :
                getController().getLoading().i(OneSdkManager.getLocalizedString(R.string.safety_onesdk_in_uploading));
        if (loading != null) {
            loading.j();
        }
        // The request is sent only once the callback hands over the body, which may come
        // asynchronously.
        prepareUploadBody(index, new IUploadRequestBodyCallback() {
            @Override
            public void onRequestBodyReady(Map<String, Object> body) {
                // A new RPC service is built for each upload and bound to getUploadUrl.
                OneSdkService service = new RpcServiceFactory(OneSdkManager.getAppContext()).newRpcService(OneSdkService.class, getUploadUrl());
                boolean isAsync = isAsyncRequest();
                final long requestTime = System.currentTimeMillis();
                // 是否开启帧旋转
                final OneSdkCameraInfo cameraInfo = ApolloHolder.isFrameAutoRotate() ? OneSdkManager.getDetectProcess().getCameraInfo() : null;
                requestService(service, body, new HashMap<String, Object>(), isAsync, new RpcService.Callback<String>() {
                    // All attempts share this field because onFailure resends with this same
                    // callback, so 2 retries means at most 3 requests.
                    private int retryCount = 2;
                    // A second success call on this callback is ignored.
                    private boolean isCallBackSuccess = false;

                    @Override
                    public void onSuccess(String response) {
                        if (isCallBackSuccess) {
                            return;
                        }
                        isCallBackSuccess = true;
                        if (loading != null) {
                            loading.d();
                        }
                        // The rotation is stamped into the captured info just before it is saved
                        // as JSON on the tracking point.
                        if (cameraInfo != null) {
                            cameraInfo.picDegree = getPicRotation();
                            String cameraJson = GsonUtils.toJsonCompat(cameraInfo);
                            getController().getBuryPoint().saveCameraInfo(cameraJson);
                        }
                        // This check runs after loading is hidden; if the SDK is no longer ready,
                        // the reply is not parsed and a state error is dispatched.
                        if (!OneSdkManager.isReady()) {
                            dispatchError(OneSdkError.STATE_ERROR, null);
                            return;
                        }
                        try {
                            JSONObject root = new JSONObject(response);
                            JSONObject data = root.optJSONObject("data");
                            // A reply without a data object counts as a parse failure and is shown
                            // with the network-exception text.
                            if (data == null) {
                                final BuryPoint buryPoint = getController().getBuryPoint();
                                trackRequestSent(buryPoint, new BuryPointMethodParams()
                                        .setEventType(OneSdkError.PARSE_FAILED.code)
                                        .setStepIndex(getVoiceBroadcastStateOf(BusinessStrategy.this, index))
                                        .setStartTime(requestTime)
                                        .setEndTime(System.currentTimeMillis()));
                                final String errorMsg = OneSdkManager.getLocalizedString(R.string.safety_onesdk_net_exception);
                                notifyError(OneSdkError.PARSE_FAILED.code, errorMsg);
                                return;
                            }
                            // optInt gives 0 when the code is missing or not numeric.
                            int code = data.optInt("code");

                            Map<String, Object> paramsUploadEnd = new HashMap<>();
                            long endTime = System.currentTimeMillis();
                            // Whole seconds by integer division: for example, 2500 ms gives 2.
                            long time = (endTime - currentTime) / 1000;
                            paramsUploadEnd.put("take_time", time);
                            paramsUploadEnd.put("code", code);
                            if (sdkParam != null && sdkParam.bizType == BIZ_TYPE.TYPE_OCR) {
                                paramsUploadEnd.put("ocr_type", getController().getCurrentCard().cardName);
                            }
                            Omega.trackEvent("pub_sstg_onesdk_upload_st", OneSdkManager.buildCommonParams(paramsUploadEnd));
                            // The result object, possibly null, goes both to tracking and to the
                            // success or error handling.
                            final JSONObject userData = extractResultObject(data);
                            final BuryPoint buryPoint = getController().getBuryPoint();
                            trackRequestSent(buryPoint, new BuryPointMethodParams()
                                    .setEventType(code)
                                    .setExtraJson(userData)
                                    .setStepIndex(getVoiceBroadcastStateOf(BusinessStrategy.this, index))
                                    .setStartTime(requestTime)
                                    .setEndTime(System.currentTimeMillis()));

                            // 如果服务器返回结果id正确
                            if (code == OneSdkError.SUCCESS.code) {
                                proceedToNextCard(userData);

                            } else {
                                // Any code other than success goes to handleError with the server
                                // message and the result object.
                                final String errorMsg = data.optString("message");
                                handleError(code, errorMsg, userData);
                            }
                        } catch (JSONException e) {
                            // JSONException处理
                            final BuryPoint buryPoint = getController().getBuryPoint();
                            // When the reply is not valid JSON, the exception text is recorded in
                            // the page-name field and the same parse-failure dialog follows.
                            trackRequestSent(buryPoint, new BuryPointMethodParams()
                                    .setEventType(OneSdkError.PARSE_FAILED.code)
                                    .setPageName(String.valueOf(e))
                                    .setStepIndex(getVoiceBroadcastStateOf(BusinessStrategy.this, index))
                                    .setStartTime(requestTime)
                                    .setEndTime(System.currentTimeMillis()));
                            final String errorMsg = OneSdkManager.getLocalizedString(R.string.safety_onesdk_net_exception);
                            notifyError(OneSdkError.PARSE_FAILED.code, errorMsg);
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // A retry resends the same body on the same service and leaves loading and
                        // tracking alone. The first failure sets retryCount to 1, the second to 0,
                        // and the third falls through.
                        if (retryCount > 0) {
                            retryCount--;
                            requestService(service, body, new HashMap<String, Object>(), isAsync, this);
                            return;
                        }

                        if (loading != null) {
                            loading.d();
                        }

                        if (!OneSdkManager.isReady()) {
                            dispatchError(OneSdkError.STATE_ERROR, null);
                            return;
                        }

                        // 重试次数用完，按网络异常处理
                        final BuryPoint buryPoint = getController().getBuryPoint();
                        trackRequestSent(buryPoint, new BuryPointMethodParams()
                                .setEventType(OneSdkError.NETWORK_EXCEPTION.code)
                                .setPageName(String.valueOf(e))
                                .setStepIndex(getVoiceBroadcastStateOf(BusinessStrategy.this, index))
                                .setStartTime(requestTime)
                                .setEndTime(System.currentTimeMillis()));
                        notifyError(OneSdkError.NETWORK_EXCEPTION.code, OneSdkError.NETWORK_EXCEPTION.message);
                    }
                });
            }

            @Override
            public void onError(OneSdkError error) {
                // Body preparation failed, so no request is made and the error goes straight to
                // the detect strategy.
                if (loading != null) {
                    loading.d();
                }
                dispatchError(error, null);
            }
        });
    }

    /**
     * With 3 cards, index 0 or 1 completes the card and starts the next one, while index 2
     * dispatches SUCCESS with the server result.
     */
    public void proceedToNextCard(JSONObject extraJson) {
        if (getController().getCurrentIndex() < guideResult.cards.size() - 1) {
            getController().onCardCompleted();
            // Without a detect process the next card cannot start, so a state error carries the
            // result instead.
            if (OneSdkManager.getDetectProcess() == null) {
                dispatchError(OneSdkError.STATE_ERROR, extraJson);
                return;
            }
            // The index is read again after onCardCompleted, and the next card is the value it now
            // holds plus one.
            OneSdkManager.getDetectProcess().startWithPermission(getController().getCurrentIndex() + 1);
        } else {
            dispatchError(OneSdkError.SUCCESS, extraJson);
        }
    }

    /**
     * 构造请求体
     *
     * @param index
     */
    public abstract void prepareUploadBody(int index, IUploadRequestBodyCallback callback);

    /**
     * onRequestBodyReady leads to the network call; onError ends the upload, hiding loading and
     * dispatching the given error.
     */
    public interface IUploadRequestBodyCallback {
        public void onRequestBodyReady(Map<String, Object> body);
        public void onError(OneSdkError error);
    }

    /**
     * 请求服务
     *
     */
    public void requestService(OneSdkService service, Map<String, Object> body, Map<String, Object> paramHeaders,
                                  boolean isAsync, RpcService.Callback<String> callback) {
        // The flag picks the secure timed multipart post or the signed one; isAsyncRequest
        // defaults to true.
        if (isAsync) {
            service.postMultipartSecureTimed(body, paramHeaders, callback);
        } else {
            service.postMultipartSigned(body, paramHeaders, callback);
        }
    }

    /**
     * 按返回码上报请求成功或失败
     */
    public void trackRequestResult(BuryPoint buryPoint, BuryPointMethodParams params) {
        // The SUCCESS code reports a success with the step index. Any other code reports a failure
        // carrying pageName, which callers fill with exception text.
        int successCode = OneSdkError.SUCCESS.code;
        int code = params.eventType;
        if (successCode == code) {
            buryPoint.trackRequestSuccess(params.startTime, params.endTime, params.stepIndex,
                    AccessSecurityHttpHelper.getPath(getAccessKey()));
        } else {
            buryPoint.trackRequestFailure(code, params.pageName, params.startTime, params.endTime,
                    AccessSecurityHttpHelper.getPath(getAccessKey()));
        }
    }

    public void trackRequestSent(BuryPoint buryPoint, BuryPointMethodParams params) {
        // Reports each upload outcome by event type under the upload URL's path;
        // trackRequestResult instead uses the access key's path.
        buryPoint.trackUploadResult(params.eventType, params.pageName, params.extraJson, params.startTime, params.endTime,
                AccessSecurityHttpHelper.getPath(getUploadUrl()));
    }

    public void notifyError(int dataCode, String msg) {
        // Same handling as a server error but with no result data attached.
        handleError(dataCode, msg, null);
    }

    /**
     * Three network and parse codes get fixed dialogs whose button only calls resumeDetect. Other
     * codes ask getErrorAction: 1 offers a retry, 2 offers retry or reshoot, 3 shows a message and
     * then dispatches, 4 reshoots on either button, and any other value dispatches at once.
     */
    public void handleError(final int dataCode, String msg, final JSONObject extraJson) {
        if (OneSdkError.NETWORK_UNAVAILABLE.code == dataCode) {
            getController().getDialog().showNoNetDialog(new OneSdkFaceNotifyDialog.CustomClickListener() {

                @Override
                public void onClick() {
                    resumeDetect();
                }

            });
        } else if (OneSdkError.NETWORK_EXCEPTION.code == dataCode) {
            getController().getDialog().showNetExceptionSimpleDialog(new OneSdkFaceNotifyDialog.CustomClickListener() {
                @Override
                public void onClick() {
                    resumeDetect();
                }

            });
        } else if (OneSdkError.PARSE_FAILED.code == dataCode) {
            getController().getDialog().showDetectPageSingleButtonDialog(dataCode, msg, new OneSdkFaceNotifyDialog.CustomClickListener() {
                @Override
                public void onClick() {
                    resumeDetect();
                }
            });
        } else {
            // The default getErrorAction returns 0, so without an override each server error is
            // dispatched with no dialog.
            int errorAction = getErrorAction(dataCode, msg, extraJson);
            if (1 == errorAction) {
                //支持重试
                getController().getDialog().showDetectPageSingleButtonDialog(dataCode, msg,
                        new OneSdkFaceNotifyDialog.CustomClickListener() {

                            @Override
                            public void onClick() {
                                resumeDetect();
                            }

                        });
            } else if (2 == errorAction) {
                //支持重新拍摄 or 稍后再试
                getController().getDialog().showReselectDialog(dataCode, msg,
                        new OneSdkFaceNotifyDialog.CustomClickListener() {

                            @Override
                            public void onClick() {
                                resumeDetect();
                            }

                        }, new OneSdkFaceNotifyDialog.CustomClickListener() {
                            @Override
                            public void onClick() {
                                restartDetect();
                            }
                        });
            } else if (3 == errorAction) {
                final String errorMsg;
                // An empty or null server message becomes the generic service-error string, and
                // that string is also what gets dispatched.
                if (TextUtils.isEmpty(msg)) {
                    errorMsg = OneSdkManager.getLocalizedString(R.string.safety_service_error);
                } else {
                    errorMsg = msg;
                }
                //稍后再试，触发SDK回调
                getController().getDialog().showDetectPageMessageDialog(dataCode, errorMsg, new OneSdkFaceNotifyDialog.CustomClickListener() {
                    @Override
                    public void onClick() {
                        // The error reaches the SDK callback only when the user taps the dialog.
                        dispatchError(new OneSdkError(dataCode, errorMsg), null);
                    }
                });
            } else if (4 == errorAction) {
                //重新拍摄
                getController().getDialog().showReselectDialog(dataCode, msg,
                        new OneSdkFaceNotifyDialog.CustomClickListener() {

                            @Override
                            public void onClick() {
                                restartDetect();
                            }

                        }, new OneSdkFaceNotifyDialog.CustomClickListener() {

                            @Override
                            public void onClick() {
                                restartDetect();
                            }
                        });
            } else {
                dispatchError(new OneSdkError(dataCode, msg), null);
            }
        }
    }

    public JSONObject extractResultObject(JSONObject data) {
        return data.optJSONObject("result");
    }

    public JSONObject extractResult(JSONObject data) {
        // Same lookup as extractResultObject, which is the one startUpload uses.
        return data.optJSONObject("result");
    }

    /**
     * @param errorCode
     * @param msg
     * @param extraJson
     * @return 错误处理方式：1、2、3、4 弹对应的对话框，其他值直接回调错误
     */
    public int getErrorAction(int errorCode, String msg, JSONObject extraJson) {
        return 0;
    }

    public void dispatchError(OneSdkError error, JSONObject extraJson) {
        // Creates the strategy if needed; final success, the state errors and unhandled server
        // errors all pass through here.
        getDetectStrategy().reportError(error, extraJson);
    }

    public void clearDetectStrategy() {
        detectStrategy = null;
    }

    public void restartDetect() {
        getController().retryDetect();
    }

    public void setGuideResult(GuideResponseResult guideResult) {
        this.guideResult = guideResult;
    }

    public GuideResponseResult getGuideResult() {
        return guideResult;
    }

    public boolean isSingleShot() {
        return false;
    }

    public void resumeDetect() {
        // Turns the back button on again after startUpload turned it off; each retry-style dialog
        // button ends here.
        getController().setBackEnabled(true);
    }

    /**
     * 允许拍摄下一张或重新拍摄card步骤
     *
     * @param index index
     * @return true:允许/false:不允许
     */
    public boolean isCardSkippable(int index) {
        return false;
    }

    public boolean isAsyncRequest() {
        return true;
    }

    /**
     * 是否需要显示loading
     *
     * @return true则不显示，false显示
     */
    public boolean shouldSkipLoading() {
        return false;
    }

    public boolean isRecordScreenShielded() {
        return sdkParam != null && sdkParam.shieldingRecordScreen;
    }

    public boolean supportsReupload() {
        return false;
    }

    public OneSdkParam getSdkParam() {
        return sdkParam;
    }

    public BIZ_TYPE getBizType() {
        // Null when no SDK parameters were given.
        return sdkParam != null ? sdkParam.bizType : null;
    }

    public abstract String getServiceUrl();

    /**
     * Where startUpload posts the card's capture; a business whose service URL serves other files
     * names its upload endpoint here.
     */
    public String getUploadUrl() {
        return getServiceUrl();
    }

    public abstract String getAccessKey();

    public static int getVoiceBroadcastStateOf(BusinessStrategy strategy, int index) {
        return strategy.getVoiceBroadcastState(index);
    }

    public final int getVoiceBroadcastState(int index) {
        // An index outside the cards list makes get throw. The result is 0 when the card's voice
        // switch is off, 1 when it is on and the controller has voice enabled, and 2 when it is on
        // but voice is disabled.
        final GuideResponseResult.Card card = guideResult.cards.get(index);
        return card.voicebroadcastSwitch ? (
                getController().isVoiceBroadcastEnabled() ? 1 : 2) : 0;
    }

    public String getPicTooBigMessage(double compressedSize) {
        try {
            // A size of exactly zero uses the message that has no number in it.
            if (compressedSize != 0) {
                StringBuilder builder = new StringBuilder(OneSdkManager.getLocalizedString(R.string.safety_onesdk_ocr_album_upload_pic_too_big_new));
                // The size text is inserted at character offset 6 of the localized template, so
                // 2.5 puts "2.5" there. A template shorter than 6 characters makes insert throw,
                // and the catch returns the plain message.
                int index = 6;
                builder.insert(index, String.valueOf(compressedSize));
                return builder.toString();
            } else {
                return OneSdkManager.getLocalizedString(R.string.safety_onesdk_ocr_album_upload_pic_too_big);
            }
        } catch (Throwable e) {
            return OneSdkManager.getLocalizedString(R.string.safety_onesdk_ocr_album_upload_pic_too_big);
        }
    }
}
