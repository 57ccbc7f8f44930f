/*
 * Runs one complete verification flow. It checks the caller's parameters, shows a loading view,
 * and drives an anonymous DetectProcess whose hooks defer to the BusinessStrategy. When the flow
 * starts it loads config and then posts the init request. The response callback parses the "data"
 * object into the strategy's result type S, converts it into a GuideResponseResult held in
 * guideResult and the strategy, and starts the manager's detect process at card 0. Most per-card
 * hooks and page launchers index into guideResult.cards, so they depend on a successful response
 * having run first.
 */
package com.didi.safety.onesdk.business;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.OneSdkParam;
import com.didi.safety.onesdk.R;
import com.didi.safety.onesdk.business.base.PageParams;
import com.didi.safety.onesdk.business.detect.DetectActivity;
import com.didi.safety.onesdk.business.guide.GuideActivity;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.business.model.OneSdkService;
import com.didi.safety.onesdk.fpp.GlobalFppInit;
import com.didi.safety.onesdk.manager.DetectProcess;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.util.NfcUtil;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didichuxing.dfbasesdk.camera2.OneCamera;
import com.didichuxing.dfbasesdk.data.BaseInnerResult;
import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.dfbasesdk.utils.ProcessStatus;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.omega.sdk.Omega;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 封装一个完整的业务流程
public class OneSdkBusiness<T, S extends BaseInnerResult> {

    /**
     * Used to create the RPC service, check for NFC and launch pages.
     */
    public Context context;
    /**
     * Caller input; checkParam validates it before any request is sent.
     */
    public OneSdkParam param;
    public BusinessStrategy<T, S> strategy;

    /**
     * Assigned in this class only by the init response callback and null until then, which is why
     * the card-indexed hooks test it and its cards list before indexing.
     */
    public GuideResponseResult guideResult;

    public OneSdkBusiness(Context context, OneSdkParam param, BusinessStrategy<T, S> strategy) {
        this.context = context;
        this.param = param;
        this.strategy = strategy;
    }

    /**
     * 启动检测流程
     */
    public void startBusiness() {
        // Set before validation, so the strategy is registered even when checkParam returns early.
        OneSdkManager.setBusinessStrategy(strategy);

        // On failure checkParam has already dispatched PARAM_ERROR, so nothing else is done here.
        if (!checkParam(param)) {
            return;
        }

        // Built on the application context; it is dismissed by the response callback, by
        // onFailure, or when the config request fails.
        final DiSafetyLoading loadingView = new DiSafetyLoading(OneSdkManager.getAppContext());
        loadingView.setText(OneSdkManager.getLocalizedString(R.string.safety_onesdk_toast_in_loading));
        loadingView.setIcon(R.drawable.safety_onesdk_loading);
        loadingView.show();

        // The subclass built next takes each per-card decision from guideResult and the strategy;
        // calling restartDetection() on it starts the flow.
        DetectProcess.Config config = new DetectProcess.Config();
        // 启动检测流程
        new DetectProcess(context, config) {
            @Override
            public String getCameraInstruction(int cardIndex) {
                // Priority order: the caller's permission text, then the strategy's card title,
                // then the superclass default.
                if (!TextUtils.isEmpty(param.cameraPermissionInstructions)) {
                    return param.cameraPermissionInstructions;
                }
                String instruction = strategy.getCardTitle(cardIndex);
                if (!TextUtils.isEmpty(instruction)) {
                    return instruction;
                }
                return super.getCameraInstruction(cardIndex);
            }

            @Override
            public int getAlgoIndex(int cardIndex) {
                // Maps the flow's card index to the detect strategy's algorithm index for that
                // card. It falls back to the default when no cards are loaded or the index is past
                // the end.
                if (guideResult != null && guideResult.cards != null && guideResult.cards.size() > cardIndex
                        && strategy != null && strategy.getDetectStrategy() != null) {
                    return strategy.getDetectStrategy().findCardIndex(guideResult.cards.get(cardIndex));
                }
                return super.getAlgoIndex(cardIndex);
            }

            @Override
            public int getCameraErrorCode(int cardIndex) {
                // The card's theme colour is parsed with -33229 passed as the default; the same
                // value is returned when cards are missing or the card has no viewColor.
                if (guideResult != null && guideResult.cards != null && guideResult.cards.size() > cardIndex && strategy != null) {
                    GuideResponseResult.ViewColor color = strategy.guideResult.cards.get(cardIndex).viewColor;
                    if (color == null) {
                        return -33229;
                    }
                    return ViewColorUtils.parseColor(color.themeColor, -33229);
                }
                return -33229;
            }

            @Override
            public boolean isPermissionSkipped(int cardIndex) {
                // Skipped only for face-like biz types whose card shows a guide page and whose
                // caller set cameraPermissionBackloaded.
                if (OneSdkBusiness.this.isFaceBizType(param)) {
                    return guideResult != null && guideResult.cards.get(cardIndex).guidePageSwitch && param.cameraPermissionBackloaded;
                }
                return false;
            }

            @Override
            public boolean isGlobalPermission(int cardIndex) {
                if (strategy != null) {
                    return strategy.isCardSkippable(cardIndex);
                }
                return super.isGlobalPermission(cardIndex);
            }

            @Override
            public boolean shouldRequestPermission(int cardIndex) {
                // No request is made when the card list is missing or too short, or when the card
                // is EID_S1 or GLOBAL_BIOMETRIC; other cards use the default.
                if (guideResult == null || guideResult.cards == null
                        || guideResult.cards.size() <= cardIndex
                        || "EID_S1".equalsIgnoreCase(guideResult.cards.get(cardIndex).cardName)
                        || "GLOBAL_BIOMETRIC".equalsIgnoreCase(guideResult.cards.get(cardIndex).cardName)) {
                    return false;
                }
                return super.shouldRequestPermission(cardIndex);
            }

            @Override
            public boolean shouldInitWaterMark(int cardIndex) {
                // No watermark is set up for a missing card or for EID_S1.
                if (guideResult == null || guideResult.cards == null
                        || guideResult.cards.size() <= cardIndex) {
                    return false;
                }
                if ("EID_S1".equalsIgnoreCase(guideResult.cards.get(cardIndex).cardName)) {
                    return false;
                }
                return super.shouldInitWaterMark(cardIndex);
            }

            @Override
            public void onPermissionResult(int reason, int errorType, String info) {
                // Maps errorType onto a tracked code: 0 to 0, 1 to the SUCCESS code, 2 to
                // CAMERA_PERMISSION_DENIED, and 3 to -1 with info attached. Any other value tracks
                // nothing; reason is passed as the card index.
                if (errorType == 0) {
                    getBuryPointFor(reason).trackPermission(0, null);
                } else if (1 == errorType) {
                    getBuryPointFor(reason).trackPermission(OneSdkError.SUCCESS.code, null);
                } else if (2 == errorType) {
                    getBuryPointFor(reason).trackPermission(OneSdkError.CAMERA_PERMISSION_DENIED.code, null);
                } else if (3 == errorType) {
                    getBuryPointFor(reason).trackPermission(-1, info);
                }
            }

            @Override
            public void onError(OneSdkError errorCode, JSONObject data) {
                // 处理errorCode
                reportErrorWithData(errorCode, data);
            }

            @Override
            public void onModelLoadResult(boolean success, int errorCode, int cardIndex, String info) {
                // The superclass runs first; then success or failure is tracked together with the
                // error code.
                super.onModelLoadResult(success, errorCode, cardIndex, info);
                if (success) {
                    OneSdkBusiness.this.getBuryPoint().trackModelLoadSuccess(errorCode);
                } else {
                    OneSdkBusiness.this.getBuryPoint().trackModelLoadFailure(errorCode, cardIndex, info);
                }
            }

            @Override
            public void onPrepare(int cardIndex) {
                // The strategy's detect strategy is cleared before each card is prepared.
                strategy.clearDetectStrategy();
            }

            @Override
            public void doStartDetection() {
                // The service is keyed with the strategy's access key, and the strategy builds and
                // serialises the request body. postJsonSecureTimed is used when reupload is
                // supported, otherwise postJsonSigned. The start time taken here drives take_time
                // and every tracked duration.
                OneSdkService service = new RpcServiceFactory(
                        context).newRpcService(OneSdkService.class, strategy.getAccessKey());
                T object = strategy.buildRequestParams();
                Map<String, Object> jsonMap = strategy.toJsonMap(object);
                if (strategy.supportsReupload()) {
                    service.postJsonSecureTimed(jsonMap, null, createResultCallback(loadingView, System.currentTimeMillis()));
                } else {
                    service.postJsonSigned(jsonMap, null, createResultCallback(loadingView, System.currentTimeMillis()));
                }
            }

            @Override
            public void doStartWithActivity(final int cardIndex, final FragmentActivity activity, final boolean fromGuide) {
                // With no loaded card at this index, the calling activity is closed and the flow
                // exits with STATE_ERROR.
                if (guideResult == null
                        || guideResult.cards == null
                        || guideResult.cards.size() <= cardIndex) {
                    if (activity != null) {
                        activity.finish();
                    }
                    reportError(OneSdkError.STATE_ERROR);
                    return;
                }
                // Global face cards with alivePlan 6 first initialise global FPP, and the detect
                // page opens from the init callback whatever initCode is. The current activity is
                // finished right away rather than waiting for that callback.
                boolean needFppWarmup = OneSdkManager.getParamOrNull().bizType == BIZ_TYPE.TYPE_GLOBAL_FACE
                        && guideResult.cards.get(cardIndex).alivePlan == 6;
                if (needFppWarmup) {
                    strategy.initGlobalFpp(new GlobalFppInit() {
                        @Override
                        public void onFppResult(int initCode, String msg) {
                            startDetectPage(activity, cardIndex, 1, fromGuide);
                        }
                    });
                    if (activity != null) {
                        activity.finish();
                    }
                } else {
                    // For global face, a DetectActivity that is already active means no second
                    // launch.
                    if (param.bizType == BIZ_TYPE.TYPE_GLOBAL_FACE
                            && ProcessStatus.getInstance().isActive("com.didi.safety.onesdk.business.detect.DetectActivity")) {
                        return;
                    }
                    startDetectPage(activity, cardIndex, 1, fromGuide);
                }
            }

            @Override
            public BuryPoint getBuryPoint(int cardIndex) {
                return OneSdkBusiness.this.getBuryPointFor(cardIndex);
            }

            @Override
            public void onAlgoReady(int cardIndex) {
                // Order of checks: the card must exist; then an EID_S1 card on a device without
                // NFC exits with NFC_NOT_SUPPORTED unless it lists backup cards. With backup cards
                // the flow goes on to the guide page.
                if (guideResult == null || guideResult.cards == null
                        || guideResult.cards.size() <= cardIndex) {
                    reportError(OneSdkError.STATE_ERROR);
                    return;
                }
                GuideResponseResult.Card card = guideResult.cards.get(cardIndex);
                if ("EID_S1".equalsIgnoreCase(card.cardName)
                        && !NfcUtil.isNfcSupported(context)) {
                    if (card.backupCard == null || card.backupCard.isEmpty()) {
                        reportError(OneSdkError.NFC_NOT_SUPPORTED);
                        return;
                    }
                }
                // Whether permission will be requested for this card becomes the guide page's
                // isPermissionProvided flag.
                startGuidePage(context, guideResult, cardIndex, shouldRequestPermission(cardIndex));
            }

            @Override
            public void startDetectionInternal() {
                OneSdkManager.setErrorReportEnabled(false);
                // Tracks the start with the SUCCESS code before any request goes out.
                OneSdkBusiness.this.getBuryPoint().trackStart(OneSdkError.SUCCESS.code);

                // 先请求config，成功后再发起初始化请求
                strategy.requestConfig(new ConfigRequester() {
                    @Override
                    public void onConfigLoaded() {
                        doStartDetection();
                    }

                    @Override
                    public void onConfigFailed(OneSdkError error, JSONObject data) {
                        // The dismiss has to happen here, because on config failure no init
                        // request runs and so no result callback will close the loading view.
                        if (loadingView != null) {
                            loadingView.dismiss();
                        }
                        onError(error, data);
                    }
                });
            }
        }.restartDetection();
    }

    /**
     * Rules: param and bizType are non-null; bizCode is at least 0 unless the type is TYPE_MASK;
     * oneId is non-empty; token is non-empty unless the type is TYPE_GLOBAL_BIOMETRIC. OCR also
     * needs a non-empty cardArray, so an OCR call with bizCode 3, oneId and token set but an empty
     * cardArray fails the second check. Failures dispatch PARAM_ERROR with null data, without the
     * tracking done by reportError.
     */
    public final boolean checkParam(OneSdkParam param) {
        boolean pass = param != null
                && param.bizType != null
                && (param.bizCode >= 0 || BIZ_TYPE.TYPE_MASK == param.bizType)
                && !TextUtils.isEmpty(param.oneId)
                && (!TextUtils.isEmpty(param.token) || BIZ_TYPE.TYPE_GLOBAL_BIOMETRIC == param.bizType);
        if (!pass) {
            OneSdkManager.dispatchResult(OneSdkError.PARAM_ERROR, null);
            return false;
        }
        if (BIZ_TYPE.TYPE_OCR == param.bizType && (param.cardArray == null || param.cardArray.isEmpty())) {
            OneSdkManager.dispatchResult(OneSdkError.PARAM_ERROR, null);
            return false;
        }
        return true;
    }

    /**
     * Same tracking and exit as reportErrorWithData, but the payload is the backup list joined by
     * buildBackupCardJson.
     */
    public final void reportErrorWithBackup(final OneSdkError errorCode, final List<String> backupCards) {
        getBuryPoint().trackError(errorCode.code);
        getBuryPoint().trackExit(errorCode.code);
        OneSdkManager.exitAndCallbackBiz(errorCode, buildBackupCardJson(backupCards));
    }

    public final void reportError(final OneSdkError errorCode) {
        reportErrorWithData(errorCode, null);
    }

    /**
     * Error and exit are both tracked with the same code before the manager exits and calls back
     * with the optional data.
     */
    public final void reportErrorWithData(final OneSdkError errorCode, final JSONObject data) {
        getBuryPoint().trackError(errorCode.code);
        getBuryPoint().trackExit(errorCode.code);
        OneSdkManager.exitAndCallbackBiz(errorCode, data);
    }

    /**
     * Joins the names with commas and no trailing separator, so ["A","B"] gives
     * {"backupCard":"A,B"}; a null or empty list gives an empty value under the same key.
     */
    public static JSONObject buildBackupCardJson(List<String> cards) {
        StringBuilder list = new StringBuilder();
        if (cards != null && cards.size() > 0) {
            list.append(cards.get(0));
            for (int i = 1; i < cards.size(); i++) {
                list.append(',');
                list.append(cards.get(i));
            }
        }
        JSONObject json = new JSONObject();
        try {
            // A JSONException is only logged, and the object is returned either way.
            json.put("backupCard", list.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public final RpcService.Callback<String> createResultCallback(
            final DiSafetyLoading loadingView, final long startTime) {
        return new RpcService.Callback<String>() {
            // Only the first onSuccess is processed; later calls on this callback return at once.
            public boolean finished = false;

            @Override
            public void onSuccess(String response) {
                if (finished) {
                    return;
                }
                finished = true;
                if (loadingView != null) {
                    loadingView.dismiss();
                }

                JSONObject jsonObject;
                int code;
                JSONObject o = null;
                S result = null;
                try {
                    jsonObject = new JSONObject(response);
                    // Only the "data" object is read; if it is missing, the request is tracked as
                    // PARSE_FAILED and the flow exits.
                    jsonObject = jsonObject.optJSONObject("data");
                    if (jsonObject == null) {
                        strategy.trackRequestResult(getBuryPoint(), new BuryPointMethodParams()
                                .setEventType(OneSdkError.PARSE_FAILED.code)
                                .setStartTime(startTime).setEndTime(System.currentTimeMillis()));
                        reportError(OneSdkError.PARSE_FAILED);
                        return;
                    }
                    code = jsonObject.optInt("code");
                    Map<String, Object> intellParam = new HashMap<>();
                    // Whole seconds by integer division, so 2500 ms gives 2. For OCR one event is
                    // sent per requested card type, and ocr_type in the shared map is overwritten
                    // on each pass.
                    intellParam.put("take_time", (System.currentTimeMillis() - startTime) / 1000);
                    intellParam.put("code", code);
                    if (param != null && param.bizType == BIZ_TYPE.TYPE_OCR && param.cardArray != null) {
                        List<String> cardList = param.cardArray;
                        for (int i = 0; i < cardList.size(); i++) {
                            intellParam.put("ocr_type", cardList.get(i));
                            Omega.trackEvent("pub_sstg_onesdk_init_st",
                                    OneSdkManager.buildCommonParams(intellParam));
                        }
                    } else {
                        Omega.trackEvent("pub_sstg_onesdk_init_st",
                                OneSdkManager.buildCommonParams(intellParam));
                    }
                    // The strategy sees the code first; returning true ends all handling here,
                    // including reporting and the detect start.
                    if (strategy.interceptError(code, jsonObject, startTime, System.currentTimeMillis())) {
                        return;
                    }
                    // Any code other than 100000 exits with the server message. For global face,
                    // 100006 and 100008 also go on to result extraction.
                    if (shouldReportCode(code)) {
                        strategy.trackRequestResult(getBuryPoint(),
                                new BuryPointMethodParams().setEventType(code).setStartTime(startTime)
                                        .setEndTime(System.currentTimeMillis()));
                        String message = jsonObject.optString("message");
                        reportError(new OneSdkError(code, message));
                        return;
                    }
                    // extractResult may return null; result then stays null and is reported as
                    // PARSE_FAILED further down, after tracking.
                    o = strategy.extractResult(jsonObject);
                    if (o != null) {
                        result = GsonUtils.fromJson(o.toString(), strategy.getResultClass());
                    }
                } catch (Throwable e) {
                    // A JSONException maps to PARSE_FAILED and anything else to UNKNOWN; the
                    // exception text goes into the tracked page-name field.
                    OneSdkError error;
                    if (e instanceof JSONException) {
                        error = OneSdkError.PARSE_FAILED;
                    } else {
                        error = OneSdkError.UNKNOWN;
                    }
                    strategy.trackRequestResult(getBuryPoint(),
                            new BuryPointMethodParams().setEventType(error.code).setPageName(String.valueOf(e))
                                    .setStartTime(startTime).setEndTime(System.currentTimeMillis()));
                    reportError(error);
                    return;
                }

                try {
                    // result S 转换成 GuideResponseResult 结构
                    guideResult = result != null ? strategy.parseGuideResponse(result) : null;
                    // Tracked with the code, the raw result object and the cards even when the
                    // conversion gives null, so the request result is recorded before any exit.
                    strategy.trackRequestResult(getBuryPoint(),
                            new BuryPointMethodParams().setEventType(code).setExtraJson(o).setCards(
                                    guideResult != null ? guideResult.cards : null)
                                    .setStartTime(startTime).setEndTime(System.currentTimeMillis()));
                    if (guideResult == null) {
                        reportError(OneSdkError.PARSE_FAILED);
                        return;
                    }
                    // Stored on the strategy before the detect process starts, because hooks such
                    // as getCameraErrorCode read strategy.guideResult.
                    strategy.setGuideResult(guideResult);
                    // With no detect process held by the manager the flow exits with STATE_ERROR;
                    // otherwise interceptResponse can still stop the start.
                    if (OneSdkManager.getDetectProcess() != null) {

                        if (strategy.interceptResponse(code, jsonObject, startTime, System.currentTimeMillis())) {
                            return;
                        }
                        OneSdkManager.getDetectProcess().startWithPermission(0);
                    } else {
                        reportError(OneSdkError.STATE_ERROR);
                    }
                } catch (Throwable e) {
                    // Any exception during conversion or start exits with UNKNOWN.
                    reportError(OneSdkError.UNKNOWN);
                }
            }

            @Override
            public void onFailure(IOException e) {
                // On network failure the view is dismissed and NETWORK_EXCEPTION is tracked with
                // the exception text before the flow exits.
                if (loadingView != null) {
                    loadingView.dismiss();
                }
                strategy.trackRequestResult(getBuryPoint(),
                        new BuryPointMethodParams().setEventType(OneSdkError.NETWORK_EXCEPTION.code)
                                .setPageName(String.valueOf(e))
                                .setStartTime(startTime).setEndTime(System.currentTimeMillis()));
                reportError(OneSdkError.NETWORK_EXCEPTION);
            }
        };
    }

    /**
     * Face-like types are TYPE_FACE, TYPE_OCR, TYPE_CAR_FACE and TYPE_AUDIO; they govern
     * permission skipping and the guide title flag.
     */
    public final boolean isFaceBizType(OneSdkParam param) {
        return BIZ_TYPE.TYPE_FACE == param.bizType || BIZ_TYPE.TYPE_OCR == param.bizType ||
                BIZ_TYPE.TYPE_CAR_FACE == param.bizType || BIZ_TYPE.TYPE_AUDIO == param.bizType;
    }

    /**
     * Returns true only after exiting with DOWNGRADE. An EID_S1 card on a device without NFC exits
     * with its own backup cards. A non-EID_S1 card exits when the caller's cardArray holds EID_S1,
     * using this card and all later ones as backups: cards [EID_S1, ID, FACE] at index 1 give
     * "ID,FACE". Requires guideResult to be loaded.
     */
    public final boolean handleEidCard(Context context, int cardIndex) {
        GuideResponseResult.Card card = guideResult.cards.get(cardIndex);
        if (card == null) {
            return false;
        }
        if ("EID_S1".equalsIgnoreCase(card.cardName)) {
            if (!NfcUtil.isNfcSupported(context)) {
                // nfc 不支持
                if (card.backupCard != null && !card.backupCard.isEmpty()) {
                    reportErrorWithBackup(OneSdkError.DOWNGRADE, card.backupCard);
                    return true;
                }
            }
        } else if (param.cardArray.contains("EID_S1")) {
            List<String> newCards = new LinkedList<>();
            for (int i = cardIndex; i < guideResult.cards.size(); i++) {
                newCards.add(guideResult.cards.get(i).cardName);
            }
            reportErrorWithBackup(OneSdkError.DOWNGRADE, newCards);
            return true;
        }
        return false;
    }

    /**
     * Examples: 100000 returns false; 100006 returns false for global face and true for other
     * types.
     */
    public final boolean shouldReportCode(int errCode) {
        if (BIZ_TYPE.TYPE_GLOBAL_FACE == param.bizType && (errCode == 100006 || errCode == 100008)) {
            return false;
        }
        return errCode != 100000;
    }

    /**
     * Tracking for the flow as a whole uses card 0.
     */
    public BuryPoint getBuryPoint() {
        return getBuryPointFor(0);
    }

    /**
     * Builds a new BuryPoint on every call from the caller's oneId, token, bizCode and cardArray;
     * a null param leaves those fields unset.
     */
    public BuryPoint getBuryPointFor(int cardIndex) {
        BuryPoint.BusinessParam param1 = new BuryPoint.BusinessParam();
        if (param != null) {
            param1.oneId = param.oneId;
            param1.token = param.token;
            param1.bizCode = param.bizCode;
            param1.cardArray = param.cardArray;
        }
        return new BuryPoint(param1);
    }

    /**
     * Copies caller and card data into the page fields shown below. It needs guideResult loaded
     * and cardIndex in range, otherwise the list lookup throws.
     */
    public final PageParams createPageParams(int cardIndex) {
        PageParams pageParams = new PageParams();
        pageParams.subtitle = param.token;
        pageParams.requestCode = param.bizCode;
        pageParams.title = param.oneId;
        pageParams.tips = param.cardArray;
        pageParams.stage = cardIndex;
        pageParams.card = guideResult.cards.get(cardIndex);
        pageParams.scene = pageParams.card.sceneType;
        pageParams.enableVoice = guideResult.lowQualityFileCollectSwitch;
        pageParams.showGuide = strategy.isRecordScreenShielded();
        pageParams.bizType = strategy.getBizType();
        return pageParams;
    }

    public final void startDetectPage(final Context context, final int cardIndex,
                                      final int pageType, final boolean fromGuide) {
        // When the call is not from the guide, the one-camera toggle is on and the card is not
        // EID_S1, the camera is opened first with a mirror flag of 1 or 0, and the page launches
        // in the callback. In every other case it launches directly.
        if (!fromGuide && ApolloHolder.isOneCameraToggle()
                && !"EID_S1".equalsIgnoreCase(guideResult.cards.get(cardIndex).cardName)) {
            OneCamera.getInstance().requestOpen(new Runnable() {
                @Override
                public void run() {
                    // In this branch fromGuide is already known to be false, so only pageType 1
                    // and a FragmentActivity context decide whether the caller is finished.
                    if (pageType == 1 && context != null && context instanceof FragmentActivity) {
                        ((FragmentActivity) context).finish();
                    }
                    PageParams pageParams = createPageParams(cardIndex);
                    pageParams.pageType = pageType;
                    DetectActivity.launch(context, pageParams);
                }
            }, strategy.getDetectStrategy().isMirrored() ? 1 : 0);
        } else {
            // pageType 1 finishes the calling activity before launch unless the call came from the
            // guide; startGuidePage passes 2, so its context is never finished here.
            if (pageType == 1 && context != null && context instanceof FragmentActivity && !fromGuide) {
                ((FragmentActivity) context).finish();
            }
            PageParams pageParams = createPageParams(cardIndex);
            pageParams.pageType = pageType;
            DetectActivity.launch(context, pageParams);
        }
    }

    public final void startGuidePage(final Context context, GuideResponseResult guideResult, final int cardIndex,
                                     boolean isPermissionProvided) {
        // A card with guidePageSwitch opens the guide page. Its showTitle is true only when
        // permission is requested, the caller set backloaded permission and the type is face-like;
        // enableTorch comes from userGuide. Without a guide page, global face cards with alivePlan
        // 6 initialise FPP first, and then the detect page opens as pageType 2.
        GuideResponseResult.Card card = guideResult.cards.get(cardIndex);
        if (card.guidePageSwitch) {
            PageParams pageParams = createPageParams(cardIndex);
            pageParams.showTitle = isPermissionProvided && param.cameraPermissionBackloaded && isFaceBizType(param);
            pageParams.enableTorch = guideResult.userGuide;
            GuideActivity.launch(context, pageParams);
        } else if (OneSdkManager.getParamOrNull().bizType == BIZ_TYPE.TYPE_GLOBAL_FACE
                && card.alivePlan == 6) {
            strategy.initGlobalFpp(new GlobalFppInit() {
                @Override
                public void onFppResult(int initCode, String msg) {
                    startDetectPage(context, cardIndex, 2, false);
                }
            });
        } else {
            startDetectPage(context, cardIndex, 2, false);
        }
    }

    public interface OnFppDegrade {
        void onDegrade();
    }
}
