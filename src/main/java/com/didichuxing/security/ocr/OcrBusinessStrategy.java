/*
 * Sets up an OCR card-capture flow on top of the generic business strategy. It builds the guide
 * request and normalizes the returned card list, resolving each card's backup cards and filling in
 * default thresholds. Requests and responses are encrypted or decrypted when a remote switch lists
 * the OCR type. Per card it picks guide and detect presenters and views, and those presenters
 * share state through this object: the captured image URI, the cached bitmap, the rotation, and
 * the guideSoundPlaying flag, which opening the album sets and starting a shot clears. Upload and
 * error handling go to a lazily built OcrUploadHelper that binds to whichever detect presenter
 * exists when it is created, so createDetectPresenter should run before getUploadHelper on each
 * card.
 */
package com.didichuxing.security.ocr;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.OneSdkParam;
import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.business.BuryPoint;
import com.didi.safety.onesdk.business.BuryPointMethodParams;
import com.didi.safety.onesdk.business.BusinessStrategy;
import com.didi.safety.onesdk.business.DetectController;
import com.didi.safety.onesdk.business.base.PageParams;
import com.didi.safety.onesdk.business.detect.BaseDetectPresenter;
import com.didi.safety.onesdk.business.detect.BaseDetectView;
import com.didi.safety.onesdk.business.detect.DetectStrategy;
import com.didi.safety.onesdk.business.detect.IDetectView;
import com.didi.safety.onesdk.business.guide.BaseGuidePresenter;
import com.didi.safety.onesdk.business.guide.BaseGuideView;
import com.didi.safety.onesdk.business.guide.GuidePresenterImpl;
import com.didi.safety.onesdk.business.guide.IGuideView;
import com.didi.safety.onesdk.business.model.GuideParam;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.business.model.OneSdkService;
import com.didi.safety.onesdk.function.IDoorGodClientAppFunction;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.ui.OneSdkFaceNotifyDialog;
import com.didi.safety.onesdk.util.ImageUtils;
import com.didi.safety.onesdk.util.JsonUtils;
import com.didi.safety.onesdk.util.NfcUtil;
import com.didichuxing.dfbasesdk.encrypt.Decrypter;
import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.http.AccessSecurityHttpHelper;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.security.ocr.doorgod.DoorGodDetectPresenter;
import com.didichuxing.security.ocr.doorgod.UploadResultPageController;
import com.didichuxing.security.ocr.dzj.DZJDetectPresenter;
import com.didichuxing.security.ocr.dzj.DZJGuidePresenter;
import com.didichuxing.security.ocr.eid.EidCallback;
import com.didichuxing.security.ocr.eid.EidDetectPresenter;
import com.didichuxing.security.ocr.eid.EidDetectView;
import com.didichuxing.security.ocr.eid.EidGuidePresenter;
import com.didichuxing.security.ocr.eid.EidGuideView;
import com.didichuxing.security.ocr.eid.model.EidGuideParamDataJson;
import com.didichuxing.security.ocr.shannon.ShannonVerticalDetectView;
import com.didichuxing.security.ocr.shannon.ShannonVerticalGuideView;
import com.didichuxing.security.ocr.utils.CardUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * OCR 识别业务策略
 *
 */
public class OcrBusinessStrategy extends BusinessStrategy<GuideParam, GuideResponseResult> {

    /**
     * Relative init paths, resolved by OneSdkManager.getFullUrl in getAccessKey; the first is
     * chosen when the OCR type is in the remote encrypt list, the second otherwise.
     */
    private static final String ACCESS_KEY_URL = "sec/risk-gateway/common/risk_god_init_config_sdk_encrypt?apiVersion=1.0.0";
    private static final String ACCESS_KEY_URL_NO_ENCRYPT = "sec/risk-gateway/common/risk_god_init_config_sdk?apiVersion=1.0.0";


    // 上传 Service 名称
    private static final String SERVICE_URL = "sec/risk-gateway/common/risk_god_upload_low_quality_file_sdk?apiVersion=1.0.0";
    // 回调
    public static IDoorGodClientAppFunction appFunction;
    public List<String> backupCardNames = new LinkedList<>();

    /**
     * At most one of these two is non-null at a time: createDetectPresenter clears both and then
     * sets one only for a typeset-one or album-upload card.
     */
    public DoorGodDetectPresenter doorGodPresenter;
    public DZJDetectPresenter dzjPresenter;

    /**
     * A random UUID per strategy instance, passed with every zip and error-picture upload made
     * through the upload helper.
     */
    public String sessionId = "";

    /**
     * Replaced with a fresh key on each encrypted toJsonMap call and read back by extractResult,
     * so the reply must be decrypted before another request is built, or the key no longer
     * matches.
     */
    public byte[] encryptKey = null;

    /**
     * Assigned only by createDetectStrategy; onStepChanged and startUpload dereference it, so they
     * depend on that call having happened.
     */
    public OcrDetectStrategy detectStrategy4;

    /**
     * Built lazily by getUploadHelper and set back to null by createDetectPresenter, so each new
     * detect page gets a helper bound to its own presenter.
     */
    public OcrUploadHelper uploadHelper;

    /**
     * Maps a primary card to the backup cards named in its backupCard list. processGuideResult
     * fills it, and the EID error callback reads it. Entries are removed only in the NFC branch of
     * processGuideResult.
     */
    public Map<GuideResponseResult.Card, List<GuideResponseResult.Card>> backupCardMap = new HashMap<>();

    /**
     * True while the flow is in album/reselect mode. The album-upload guide and every openAlbum
     * override set it; onStartShoot and each createGuidePresenter call clear it. Presenters read
     * it as isReselectMode, and several report paths encode it as 1 or 0.
     */
    public boolean guideSoundPlaying;

    /**
     * Volatile so that values written from capture callbacks are visible to presenters reading
     * them on other threads; all three are set together in onImageCaptured.
     */
    public volatile Uri imageUri;
    public volatile Bitmap cachedBitmap;
    public volatile int imageRotation;

    /**
     * @param sdkParam sdk接入信息
     */
    public OcrBusinessStrategy(OneSdkParam sdkParam) {
        super(sdkParam);
        // Each instance gets a new session id, so uploads from two strategy instances never share
        // one.
        this.sessionId = UUID.randomUUID().toString();
    }

    /**
     * 数据上报
     *
     * @param json json数据
     */
    public static void reportJson(JSONObject json) {
        // Reporting is a silent no-op until setAppFunction has installed a host callback.
        if (appFunction == null) {
            return;
        }

        appFunction.onJsonResult(json);
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so neither is forwarded.
     */
    public static void reportText(String text) {
        if (appFunction == null) {
            return;
        }

        if (TextUtils.isEmpty(text)) {
            return;
        }

        appFunction.onStringResult(text);
    }

    /**
     * Behaves exactly like reportText: both forward non-empty strings to onStringResult.
     */
    public static void reportMessage(String msg) {
        if (appFunction == null) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        appFunction.onStringResult(msg);
    }

    /**
     * 设置 {@link IDoorGodClientAppFunction}
     *
     * @param function {@link IDoorGodClientAppFunction}
     */
    public static void setAppFunction(@NonNull IDoorGodClientAppFunction function) {
        // The callback is static, so it is shared by every strategy instance, and a later call
        // replaces the earlier one.
        appFunction = function;
    }

    public boolean isGuideSoundPlaying() {
        return guideSoundPlaying;
    }

    /**
     * Creates the upload helper if none exists yet, so this never returns from a null helper.
     */
    public int getUploadResultCode() {
        return getUploadHelper().getErrorCode();
    }

    @Override
    public Map<String, Object> toJsonMap(GuideParam param) {
        // In encrypted mode the body holds only two fields: enReq, the whole parameter JSON
        // encrypted with a new key, and key, that key encrypted by Encrypter.encryptKey.
        if (ApolloHolder.isInInterfaceEncryptList(BIZ_TYPE.TYPE_OCR.toString())) {
            Map<String, Object> map = new HashMap<>();
            JSONObject object = JsonUtils.toJsonObject(param);
            this.encryptKey = Encrypter.generateKey();
            map.put("enReq", Encrypter.encrypt(object.toString(), encryptKey));
            map.put("key", Encrypter.encryptKey(encryptKey));
            return map;
        } else {
            return super.toJsonMap(param);
        }

    }

    @Override
    public String getAccessKey() {
        if (ApolloHolder.isInInterfaceEncryptList(BIZ_TYPE.TYPE_OCR.toString())) {
            return OneSdkManager.getFullUrl(ACCESS_KEY_URL);
        } else {
            return OneSdkManager.getFullUrl(ACCESS_KEY_URL_NO_ENCRYPT);
        }
    }

    @Override
    public JSONObject extractResult(JSONObject resp) {
        // 先判断是否 卡证检测 是否开启加密
        if (ApolloHolder.isInInterfaceEncryptList(BIZ_TYPE.TYPE_OCR.toString())) {
            // A missing "result" object makes optJSONObject return null, and the following call
            // then throws; that error, like a failed decryption or unparsable plaintext, is caught
            // and turns into a null result.
            try {
                JSONObject result = resp.optJSONObject("result");
                String enString = result.optString("enRes");
                String plainString = Decrypter.decrypt(enString, this.encryptKey);
                return new JSONObject(plainString);
            } catch (Throwable e) {
                return null;
            }
        } else {
            return super.extractResult(resp);
        }
    }

    /**
     * Final and constant true, so in processGuideResult the EID-replacement branch depends only on
     * NFC support.
     */
    public final boolean isEncryptionEnabled() {
        return true;
    }

    @Override
    public String getServiceUrl() {
        // The endpoint for the zip and error-picture uploads started from onImageSaved and
        // onStepChanged, independent of the encrypt switch.
        return OneSdkManager.getFullUrl(SERVICE_URL);
    }

    @Override
    public String getUploadUrl() {
        // The same remote switch as toJsonMap picks the endpoint; trackRequestSent also passes
        // this URL to the access-security check to set its quic flag.
        if (ApolloHolder.isInInterfaceEncryptList(BIZ_TYPE.TYPE_OCR.toString())) {
            return OneSdkManager.getFullUrl("sec/risk-gateway/common/risk_god_upload_sdk_encrypt?apiVersion=1.0.0");
        } else {
            return OneSdkManager.getFullUrl("sec/risk-gateway/common/risk_god_upload_sdk?apiVersion=1.0.0");
        }
    }

    @SuppressWarnings("unchecked")
    public void requestUpload(OneSdkService service, Map<String, Object> params, Map<String, Object> encodeParams, boolean async, RpcService.Callback<String> callback) {
        // The async flag only chooses between the two service methods; the params, encodeParams
        // and callback are passed through unchanged.
        if (async) {
            service.postMultipartSecure(params, encodeParams, callback);
        } else {
            service.postMultipart(params, encodeParams, callback);
        }
    }

    @Override
    public void prepareUploadBody(int index, IUploadRequestBodyCallback callback) {
        // The card index is handed straight to the helper, which reports the built body or an
        // error through the callback.
        getUploadHelper().uploadMarkedImage(index, callback);
    }

    @Override
    public void trackRequestSent(BuryPoint buryPoint, BuryPointMethodParams buryPointInfo) {
        DetectController controller = getController();
        if (controller != null) {
            GuideResponseResult.Card currentCard = controller.getCurrentCard();
            // Only typeset-one and album-upload cards get the custom card event; any other card,
            // or a missing controller, falls through to the base tracking.
            if (currentCard != null && (CardUtil.isTypesetOne(currentCard)
                    || CardUtil.isAlbumUploadTypeset(currentCard))) {
                int eventType = buryPointInfo.eventType;
                String stage = buryPointInfo.pageName;
                int stepIndex = buryPointInfo.stepIndex;
                // The generic bury-point fields are reused: startTime is sent as the duration and
                // endTime as the size.
                long duration = buryPointInfo.startTime;
                long size = buryPointInfo.endTime;
                int isGuideSoundPlaying = isGuideSoundPlaying() ? 1 : 0;
                // File size is reported only in album mode; for a shot picture it is 0.
                double fileSize = isGuideSoundPlaying == 1 ? getUploadHelper().getUploadSize() : 0;
                boolean quic = AccessSecurityHttpHelper.isAccessSecurityUrl(getUploadUrl());
                buryPoint.trackCardEvent(eventType, stage, stepIndex, duration, size, isGuideSoundPlaying, fileSize, quic);
                return;
            }
        }
        super.trackRequestSent(buryPoint, buryPointInfo);
    }

    @Override
    public int getErrorAction(int stage, String cardType, JSONObject errorResult) {
        // The error is classified by stage alone; cardType and errorResult are ignored.
        return getUploadHelper().classifyErrorCode(stage);
    }

    @Override
    public void handleError(int action, String errorText, JSONObject data) {
        // The helper gets the first chance; the base handling runs only when it returns false.
        if (!getUploadHelper().handleErrorCode(action, errorText, data)) {
            super.handleError(action, errorText, data);
        }
    }

    @Override
    public void onImageSaved(int stage, File file) {
        // The helper zips the saved file and, once the multipart body is ready, this callback
        // posts it to the service URL. The reply and any failure are not acted on, and neither is
        // a body-building error.
        IUploadRequestBodyCallback callback = new IUploadRequestBodyCallback() {
            @Override
            public void onRequestBodyReady(Map<String, Object> map) {
                // A new RPC factory and service are built per upload, bound to the application
                // context rather than an activity.
                RpcServiceFactory factory = new RpcServiceFactory(OneSdkManager.getAppContext());
                OneSdkService service = factory.newRpcService(OneSdkService.class, getServiceUrl());
                boolean isAsync = isAsyncRequest();
                long startTime = System.currentTimeMillis();

                requestUpload(service, map, new HashMap<String, Object>(), isAsync, new RpcService.Callback<String>() {
                    @Override
                    public void onSuccess(String s) {

                    }

                    @Override
                    public void onFailure(IOException e) {

                    }
                });
            }

            @Override
            public void onError(OneSdkError error) {

            }
        };
        // The session id ties this zip upload to the other uploads of the same strategy instance.
        getUploadHelper().uploadZipFile(stage, file, callback, sessionId);
    }

    @Override
    public void onStepChanged(int newStage) {
        // Same fire-and-forget upload as onImageSaved, but for the detect strategy's current error
        // picture of the new stage.
        IUploadRequestBodyCallback callback = new IUploadRequestBodyCallback() {

            @Override
            public void onRequestBodyReady(Map<String, Object> map) {
                RpcServiceFactory factory = new RpcServiceFactory(OneSdkManager.getAppContext());
                OneSdkService service = factory.newRpcService(OneSdkService.class, getServiceUrl());
                boolean isAsync = isAsyncRequest();
                long startTime = System.currentTimeMillis();

                requestUpload(service, map, new HashMap<String, Object>(), isAsync, new RpcService.Callback<String>() {
                    @Override
                    public void onSuccess(String s) {

                    }

                    @Override
                    public void onFailure(IOException e) {

                    }
                });
            }

            @Override
            public void onError(OneSdkError error) {

            }
        };
        getUploadHelper().uploadErrorPicture(newStage, detectStrategy4.getCurrentErrorPic(), callback, sessionId);
    }

    @Override
    public void proceedToNextCard(JSONObject result) {
        // The helper may take over card completion; only when it returns false does the base class
        // move to the next card.
        if (!getUploadHelper().onCardCompleted(result)) {
            super.proceedToNextCard(result);
        }
    }

    @Override
    public void dispatchError(OneSdkError error, JSONObject result) {
        // Only on the door-god result page is the error handled here; album-upload and other pages
        // go to the base dispatch.
        if (doorGodPresenter != null && doorGodPresenter.isResultPage()) {
            // The cached bitmap is recycled and cleared before exiting so that no later page
            // reuses it.
            if (cachedBitmap != null) {
                if (!cachedBitmap.isRecycled()) {
                    cachedBitmap.recycle();
                }
                cachedBitmap = null;
            }
            // Reports the error with an album-mode flag, then the upload helper's own error code,
            // before the card is completed and the flow exits with the error.
            getController().getBuryPoint().reportErrorFlag(error.code, guideSoundPlaying ? 1 : 0);
            getController().getBuryPoint().reportErrorStage(error.code, getUploadResultCode());
            getController().onCardCompleted();
            OneSdkManager.exitAndCallbackBiz(error, result);
        } else {
            super.dispatchError(error, result);
        }
    }

    @Override
    public void startUpload(int stage) {
        // The size check runs only when the detect strategy holds a bitmap. For example, a JPEG of
        // 6,291,456 bytes is 6.0 MB; against an albumUploadImgSize of 5 the dialog is shown and
        // the upload is not started, and its button resumes detection.
        Bitmap bmp = getDetectStrategy2().getBitmap();
        if (bmp != null) {
            final GuideResponseResult.Card card = getGuideResult().cards.get(stage);
            double maxSize = card.albumUploadImgSize;
            float size = getBitmapSizeMb(bmp, ImageUtils.JPEG_QUALITY);
            if (size > maxSize) {
                getController().getDialog().showDetectPageResultDialog(OneSdkError.IMAGE_TOO_LARGE.code,
                        getPicTooBigMessage(card.albumUploadImgSize), new OneSdkFaceNotifyDialog.CustomClickListener() {
                            @Override
                            public void onClick() {
                                resumeDetect();
                            }
                        }, guideSoundPlaying);
                return;
            }
        }
        // resetUploadState returning true means the helper has taken over the upload, so the base
        // upload is skipped.
        if (!getUploadHelper().resetUploadState(stage)) {
            super.startUpload(stage);
        }
    }

    /**
     * Encodes the whole bitmap to JPEG in memory just to measure it, so each call costs a full
     * compression. The byte count is divided by 1,048,576; for example, 524,288 bytes gives 0.5. A
     * null or recycled bitmap yields 0, which passes any non-negative limit.
     */
    public float getBitmapSizeMb(Bitmap bitmap, int quality) {
        if (bitmap == null || bitmap.isRecycled()) {
            return 0;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        int sizeInMb = bos.toByteArray().length;
        return sizeInMb / (1024f * 1024f);
    }

    @Override
    public DetectStrategy createDetectStrategy() {
        // The instance is kept so that onStepChanged, startUpload and the EID callback can reach
        // it later.
        detectStrategy4 = new OcrDetectStrategy(this);
        return detectStrategy4;
    }

    @Override
    public String getDetectTitle() {
        // Returns a full custom URL built by OneSdkManager rather than display text.
        return OneSdkManager.getFullCustomUrl("sec/risk-gateway/common/risk_god_burypoint_digital_oneid?apiVersion=1.0.0&postKey=data");
    }

    @Override
    public String getCardTitle(int stage) {
        // Typeset-one cards show the camera permission instruction string; all others use the base
        // title.
        if (CardUtil.isTypesetOne(guideResult.cards.get(stage))) {
            return OneSdkManager.getLocalizedString(R.string.safety_onesdk_ocr_camera_permission_instruction);
        }
        return super.getCardTitle(stage);
    }

    @Override
    public BaseDetectPresenter createDetectPresenter(FragmentActivity activity, PageParams pageParams, DetectStrategy detectStrategy) {
        // Clearing both presenters and the helper first means nothing from the previous card
        // survives; the next getUploadHelper call rebuilds the helper against the presenter chosen
        // below.
        doorGodPresenter = null;
        dzjPresenter = null;
        uploadHelper = null;
        // EID cards are checked first, so they never get a door-god or album presenter, and
        // neither presenter field is set for them.
        boolean isEidCard = CardUtil.isAlgoType20(pageParams.card);
        if (isEidCard) {
            EidDetectPresenter detectPresenter = new EidDetectPresenter(activity, pageParams, detectStrategy);
            detectPresenter.setCardType(pageParams.card.failRetryTimes);
            detectPresenter.setCallback(createEidCallback(pageParams.stage));
            return detectPresenter;
        }

        if (CardUtil.isTypesetOne(pageParams.card)) {
            // In album mode the presenter reports reselect mode and ignores "use current picture"
            // until a bitmap is cached. On attach it pushes the cached bitmap, which may still be
            // null, into its view.
            doorGodPresenter = new DoorGodDetectPresenter(this, activity, pageParams, detectStrategy) {
                @Override
                public boolean isReselectMode() {
                    return isGuideSoundPlayingOf(OcrBusinessStrategy.this);
                }

                @Override
                public void onUseCurrentPicClick() {
                    if (!isGuideSoundPlayingOf(OcrBusinessStrategy.this) || getCachedBitmap() != null) {
                        super.onUseCurrentPicClick();
                    }
                }

                @Override
                public void attachView(IDetectView view) {
                    super.attachView(view);
                    if (isGuideSoundPlayingOf(OcrBusinessStrategy.this)) {
                        applyBitmap(getCachedBitmap());
                    }
                }
            };
            return doorGodPresenter;
        }
        if (CardUtil.isAlbumUploadTypeset(pageParams.card)) {
            // The album-upload presenter gets the same three overrides as the door-god one, and it
            // is the one the upload helper prefers as its result page.
            dzjPresenter = new DZJDetectPresenter(activity, pageParams, detectStrategy, this) {
                @Override
                public boolean isReselectMode() {
                    return isGuideSoundPlayingOf(OcrBusinessStrategy.this);
                }

                @Override
                public void onUseCurrentPicClick() {
                    if (!isGuideSoundPlayingOf(OcrBusinessStrategy.this) || getCachedBitmap() != null) {
                        super.onUseCurrentPicClick();
                    }
                }

                @Override
                public void attachView(IDetectView view) {
                    super.attachView(view);
                    if (isGuideSoundPlayingOf(OcrBusinessStrategy.this)) {
                        applyBitmap(getCachedBitmap());
                    }
                }
            };
            return dzjPresenter;
        }
        return super.createDetectPresenter(activity, pageParams, detectStrategy);
    }

    @Override
    public BaseDetectView createDetectView(int stage) {
        // EID cards take precedence; a vertical card takes the vertical view only when its
        // algorithm model switch is off. processGuideResult turns that switch off for EID cards.
        if (CardUtil.isAlgoType20(guideResult.cards.get(stage))) {
            return new EidDetectView();
        } else if (guideResult.cards.get(stage).isVertical() && !guideResult.cards.get(stage).algoModelSwitch) {
            return new ShannonVerticalDetectView();
        }
        return super.createDetectView(stage);
    }

    @Override
    public BaseGuidePresenter createGuidePresenter(FragmentActivity activity, PageParams pageParams) {
        // Each guide page starts with no image URI and album mode off, so getReselectHintRes shows
        // the recapture text until a new image is captured.
        imageUri = null;
        guideSoundPlaying = false;
        if (CardUtil.isAlgoType20(guideResult.cards.get(pageParams.stage))) {
            EidGuidePresenter guidePresenter = new EidGuidePresenter(activity, pageParams);
            guidePresenter.setCardType(guideResult.cards.get(pageParams.stage).failRetryTimes);
            guidePresenter.setCallback(createEidCallback(pageParams.stage));
            return guidePresenter;
        } else if (CardUtil.isAlbumUploadTypeset(guideResult.cards.get(pageParams.stage))) {
            // Album-upload cards start in album mode, with no openAlbum call needed.
            guideSoundPlaying = true;
            return new DZJGuidePresenter(activity, pageParams) {
                @Override
                public void attachView(IGuideView view) {
                    // Showing the guide page discards any bitmap left from an earlier capture,
                    // recycling it first unless it is already recycled.
                    super.attachView(view);
                    if (getCachedBitmapOf(OcrBusinessStrategy.this) != null) {
                        if (!getCachedBitmapOf(OcrBusinessStrategy.this).isRecycled()) {
                            getCachedBitmapOf(OcrBusinessStrategy.this).recycle();
                        }
                        setCachedBitmapOf(OcrBusinessStrategy.this, null);
                    }
                }

                @Override
                public void onCaptureFailed() {
                    super.onCaptureFailed();
                    // A failed capture asks the album presenter to retry detection, if that
                    // presenter has been created.
                    if (getDzjPresenterOf(OcrBusinessStrategy.this) != null) {
                        getDzjPresenterOf(OcrBusinessStrategy.this).retryDetect();
                    }
                }

                @Override
                public void onImageCaptured(Uri uri, Bitmap bitmap, int rotation) {
                    // The capture is stored in the shared fields before the bitmap goes to the
                    // album presenter, so its attachView sees the same bitmap later.
                    super.onImageCaptured(uri, bitmap, rotation);
                    setImageUriOf(OcrBusinessStrategy.this, uri);
                    setCachedBitmapOf(OcrBusinessStrategy.this, bitmap);
                    setImageRotationOf(OcrBusinessStrategy.this, rotation);
                    if (getDzjPresenterOf(OcrBusinessStrategy.this) != null) {
                        getDzjPresenterOf(OcrBusinessStrategy.this).applyBitmap(getCachedBitmapOf(OcrBusinessStrategy.this));
                    }
                }
            };
        } else if (10 == guideResult.cards.get(pageParams.stage).algoType) {
            return new GuidePresenterImpl(activity, pageParams) {
                @Override
                public void attachView(IGuideView view) {
                    super.attachView(view);
                    if (getCachedBitmapOf(OcrBusinessStrategy.this) != null) {
                        if (!getCachedBitmapOf(OcrBusinessStrategy.this).isRecycled()) {
                            getCachedBitmapOf(OcrBusinessStrategy.this).recycle();
                        }
                        setCachedBitmapOf(OcrBusinessStrategy.this, null);
                    }
                }

                @Override
                public String getVoiceText() {
                    return "safe_god_sound_cyzg_guide.mp3";
                }

                @Override
                public void openAlbum(Activity act) {
                    // Opening the album switches to album mode before the base class launches it;
                    // onStartShoot switches back to shooting.
                    setGuideSoundPlayingOf(OcrBusinessStrategy.this, true);
                    super.openAlbum(act);
                }

                @Override
                public void onStartShoot() {
                    setGuideSoundPlayingOf(OcrBusinessStrategy.this, false);
                    super.onStartShoot();
                }

                @Override
                public void onCaptureFailed() {
                    super.onCaptureFailed();
                    if (getDoorGodPresenterOf(OcrBusinessStrategy.this) != null) {
                        getDoorGodPresenterOf(OcrBusinessStrategy.this).retryDetect();
                    }
                }

                @Override
                public void onImageCaptured(Uri uri, Bitmap bitmap, int rotation) {
                    super.onImageCaptured(uri, bitmap, rotation);
                    setImageUriOf(OcrBusinessStrategy.this, uri);
                    setCachedBitmapOf(OcrBusinessStrategy.this, bitmap);
                    setImageRotationOf(OcrBusinessStrategy.this, rotation);
                    if (getDoorGodPresenterOf(OcrBusinessStrategy.this) != null) {
                        getDoorGodPresenterOf(OcrBusinessStrategy.this).applyBitmap(getCachedBitmapOf(OcrBusinessStrategy.this));
                    }
                }
            };
        } else if (11 == guideResult.cards.get(pageParams.stage).algoType) {
            return new GuidePresenterImpl(activity, pageParams) {
                @Override
                public void attachView(IGuideView view) {
                    super.attachView(view);
                    if (getCachedBitmapOf(OcrBusinessStrategy.this) != null) {
                        if (!getCachedBitmapOf(OcrBusinessStrategy.this).isRecycled()) {
                            getCachedBitmapOf(OcrBusinessStrategy.this).recycle();
                        }
                        setCachedBitmapOf(OcrBusinessStrategy.this, null);
                    }
                }

                @Override
                public String getVoiceText() {
                    return "safe_god_sound_jdk_guide.mp3";
                }

                @Override
                public void openAlbum(Activity act) {
                    setGuideSoundPlayingOf(OcrBusinessStrategy.this, true);
                    super.openAlbum(act);
                }

                @Override
                public void onStartShoot() {
                    setGuideSoundPlayingOf(OcrBusinessStrategy.this, false);
                    super.onStartShoot();
                }

                @Override
                public void onCaptureFailed() {
                    super.onCaptureFailed();
                    if (getDoorGodPresenterOf(OcrBusinessStrategy.this) != null) {
                        getDoorGodPresenterOf(OcrBusinessStrategy.this).retryDetect();
                    }
                }

                @Override
                public void onImageCaptured(Uri uri, Bitmap bitmap, int rotation) {
                    super.onImageCaptured(uri, bitmap, rotation);
                    setImageUriOf(OcrBusinessStrategy.this, uri);
                    setCachedBitmapOf(OcrBusinessStrategy.this, bitmap);
                    setImageRotationOf(OcrBusinessStrategy.this, rotation);
                    if (getDoorGodPresenterOf(OcrBusinessStrategy.this) != null) {
                        getDoorGodPresenterOf(OcrBusinessStrategy.this).applyBitmap(getCachedBitmapOf(OcrBusinessStrategy.this));
                    }
                }
            };
        }
        // Any card that is not EID, album-upload, or algoType 10 or 11 gets the default presenter.
        return createDefaultGuidePresenter(activity, pageParams);
    }

    @Override
    public BaseGuideView createGuideView(int stage) {
        // Guide views use the same selection rule as createDetectView.
        if (CardUtil.isAlgoType20(guideResult.cards.get(stage))) {
            return new EidGuideView();
        } else if (guideResult.cards.get(stage).isVertical() && !guideResult.cards.get(stage).algoModelSwitch) {
            return new ShannonVerticalGuideView();
        }
        return super.createGuideView(stage);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Class<GuideResponseResult> getResultClass() {
        return GuideResponseResult.class;
    }

    /**
     * Normalizes the guide response in place and returns it, or returns null when a named backup
     * card is missing from the list. The card loop applies defaults and resolves backups; the
     * backups are then removed from the top level, and without NFC each EID card with backups is
     * replaced by them.
     */
    public final GuideResponseResult processGuideResult(GuideResponseResult result) {
        boolean supportNfc = NfcUtil.isNfcSupported(OneSdkManager.getAppContext());
        // A BuryPoint is built from the SDK parameters and told about NFC support; it is local
        // here and not kept in a field.
        BuryPoint.BusinessParam businessParam = new BuryPoint.BusinessParam();
        businessParam.oneId = sdkParam.oneId;
        businessParam.token = sdkParam.token;
        businessParam.bizCode = sdkParam.bizCode;
        businessParam.cardArray = sdkParam.cardArray;
        BuryPoint buryPoint = new BuryPoint(businessParam);
        buryPoint.setNfcSupported(supportNfc);
        for (int i = 0; i < result.cards.size(); i++) {
            GuideResponseResult.Card card = result.cards.get(i);
            if (CardUtil.isAlgoType20(card)) {
                // EID cards are forced to typesetting 2 with both model switches off, whatever the
                // server sent.
                card.typesetting = 2;
                card.algoModelSwitch = false;
                card.screenModelSwitch = false;
            }
            if (CardUtil.isDzCard(card)) {
                // Limits for cards that isDzCard accepts are clamped to (0, 5000] and (0, 5]: a
                // length of 0 or 8000 becomes 5000 while 3000 stays; a size of 7 becomes 5 while 2
                // stays. startUpload compares against the size in megabytes.
                if (card.albumUploadImgLength <= 0 || card.albumUploadImgLength > 5_000) {
                    card.albumUploadImgLength = 5_000;
                }
                if (card.albumUploadImgSize <= 0 || card.albumUploadImgSize > 5) {
                    card.albumUploadImgSize = 5;
                }
            }
            // A negative score means unset and gets a default; 0 and positive values are kept as
            // sent.
            if (card.screenLicenseScore < 0) {
                card.screenLicenseScore = 0.5f;
            }
            if (card.blurThreshold < 0) {
                card.blurThreshold = 0.9f;
            }
            if (card.reflectiveScore < 0) {
                card.reflectiveScore = 0.9f;
            }
            if (card.toFarScore < 0) {
                card.toFarScore = 0.4f;
            }
            if (card.toCloseScore < 0) {
                card.toCloseScore = 0.8f;
            }
            // Each non-empty backup name must match the cardName of some card in the same
            // response; the first match is recorded. Empty names are skipped, and a duplicate name
            // adds the same backup twice.
            List<String> boundCard = card.backupCard;
            if (boundCard != null && !boundCard.isEmpty()) {
                for (int j = 0; j < boundCard.size(); j++) {
                    String backupCardName = boundCard.get(j);
                    if (TextUtils.isEmpty(backupCardName)) {
                        continue;
                    }
                    boolean ok = false;
                    for (int k = 0; k < result.cards.size(); k++) {
                        GuideResponseResult.Card backup = result.cards.get(k);
                        if (backupCardName.equals(backup.cardName)) {
                            ok = true;
                            if (backupCardMap.get(card) == null) {
                                backupCardMap.put(card, new LinkedList<GuideResponseResult.Card>());
                            }
                            backupCardMap.get(card).add(backup);
                            break;
                        }
                    }
                    // 备用卡证不在下发列表中
                    if (!ok) {
                        // One unresolved backup name rejects the whole response, not just that
                        // card.
                        return null;
                    }
                }
            }
        }
        // Backup cards leave the top-level list, so they can come back only through the map: by
        // the NFC replacement below or by the EID error callback.
        Iterator<Map.Entry<GuideResponseResult.Card, List<GuideResponseResult.Card>>> iter = backupCardMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<GuideResponseResult.Card, List<GuideResponseResult.Card>> entry = iter.next();
            List<GuideResponseResult.Card> cardList = entry.getValue();
            result.cards.removeAll(cardList);
        }
        // With no NFC, each EID card that has backups is replaced in place by them. For example,
        // after removal [E, B] with E mapped to [C] becomes [C, B]; i becomes 0 + 1 - 1 = 0, and
        // the loop increment then checks B.
        if (!supportNfc || !isEncryptionEnabled()) {
            for (int i = 0; i < result.cards.size(); i++) {
                GuideResponseResult.Card card = result.cards.get(i);
                if (CardUtil.isAlgoType20(card)) {
                    List<GuideResponseResult.Card> cardList = backupCardMap.get(card);
                    if (cardList != null) {
                        result.cards.remove(i);
                        // The map entry is removed as well, so the EID error callback later finds
                        // no backups for a replaced card.
                        cardList = backupCardMap.remove(card);
                        if (cardList == null || cardList.isEmpty()) {
                            continue;
                        }
                        result.cards.addAll(i, cardList);
                        i = i + cardList.size() - 1;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public GuideResponseResult parseGuideResponse(GuideResponseResult result) {
        // Can return null, as processGuideResult does when a backup name does not resolve.
        return processGuideResult(result);
    }

    /**
     * The fallback guide presenter acts like the algoType 10/11 ones, with a generic voice file
     * and an extra reset for algoType 12 cards after a capture.
     */
    public final BaseGuidePresenter createDefaultGuidePresenter(FragmentActivity activity, PageParams pageParams) {
        return new GuidePresenterImpl(activity, pageParams) {
            @Override
            public void attachView(IGuideView view) {
                super.attachView(view);
                if (getCachedBitmapOf(OcrBusinessStrategy.this) != null) {
                    if (!getCachedBitmapOf(OcrBusinessStrategy.this).isRecycled()) {
                        getCachedBitmapOf(OcrBusinessStrategy.this).recycle();
                    }
                    setCachedBitmapOf(OcrBusinessStrategy.this, null);
                }
            }

            @Override
            public String getVoiceText() {
                return "safety_god_sound_step_intro.mp3";
            }

            @Override
            public void openAlbum(Activity act) {
                setGuideSoundPlayingOf(OcrBusinessStrategy.this, true);
                super.openAlbum(act);
            }

            @Override
            public void onStartShoot() {
                setGuideSoundPlayingOf(OcrBusinessStrategy.this, false);
                super.onStartShoot();
            }

            @Override
            public void onCaptureFailed() {
                super.onCaptureFailed();
                if (getDoorGodPresenterOf(OcrBusinessStrategy.this) != null) {
                    getDoorGodPresenterOf(OcrBusinessStrategy.this).retryDetect();
                }
            }

            @Override
            public void onImageCaptured(Uri uri, Bitmap bitmap, int rotation) {
                super.onImageCaptured(uri, bitmap, rotation);
                setImageUriOf(OcrBusinessStrategy.this, uri);
                setCachedBitmapOf(OcrBusinessStrategy.this, bitmap);
                setImageRotationOf(OcrBusinessStrategy.this, rotation);
                if (getDoorGodPresenterOf(OcrBusinessStrategy.this) != null) {
                    getDoorGodPresenterOf(OcrBusinessStrategy.this).applyBitmap(getCachedBitmapOf(OcrBusinessStrategy.this));
                }
                // For algo type 12 the door-god presenter, if one exists, is reset.
                if (getDoorGodPresenterOf(OcrBusinessStrategy.this) != null
                        && 12 == getGuideResultOfStep(OcrBusinessStrategy.this).cards.get(pageParams.stage).algoType) {
                    getDoorGodPresenterOf(OcrBusinessStrategy.this).resetState();
                }
            }
        };
    }

    /**
     * Returns the same object as detectStrategy4; it is null until createDetectStrategy has run.
     */
    public OcrDetectStrategy getDetectStrategy2() {
        return detectStrategy4;
    }

    public int getImageRotation() {
        return imageRotation;
    }

    /**
     * index is the EID card's stage. On error the backups are looked up by whichever card sits at
     * that index when the error arrives. With none, the error is dispatched. Otherwise they are
     * inserted after it and the process restarts there: [E, B] with E mapped to [C] becomes [E, C,
     * B], and it starts at stage 1, which is C.
     */
    public final EidCallback createEidCallback(final int index) {
        return new EidCallback() {
            @Override
            public void onSuccess(String result) {
                getDetectStrategyOf(OcrBusinessStrategy.this).submitResultText(result);
            }

            @Override
            public void onError(OneSdkError error) {
                List<GuideResponseResult.Card> backupCardList = (List<GuideResponseResult.Card>) getBackupCardMapOf(OcrBusinessStrategy.this).get(getGuideResultOfEid(OcrBusinessStrategy.this).cards.get(index));
                if (backupCardList == null || backupCardList.isEmpty()) {
                    dispatchError(error, null);
                } else {
                    if (OneSdkManager.getDetectProcess() == null) {
                        // A missing detect process can't be restarted, so a state error is
                        // dispatched in place of the original error.
                        dispatchError(OneSdkError.STATE_ERROR, null);
                    } else {
                        getGuideResultOf(OcrBusinessStrategy.this).cards.addAll(index + 1, backupCardList);
                        getController().onCardCompleted();
                        OneSdkManager.getDetectProcess().startWithPermission(index + 1);
                    }
                }
            }
        };
    }

    @Override
    public GuideParam buildRequestParams() {
        // Identity fields are copied from the SDK parameters; the EID data class is chosen only
        // when cardArray contains the exact string "EID_S1".
        GuideParam param = new GuideParam();
        param.bizCode = sdkParam.bizCode;
        param.oneId = sdkParam.oneId;
        param.token = sdkParam.token;
        GuideParam.DataJson dataJson;
        if (sdkParam.cardArray.contains("EID_S1")) {
            dataJson = new EidGuideParamDataJson();
        } else {
            dataJson = new GuideParam.DataJson();
        }
        // The card array is copied into a new LinkedList, so later changes to sdkParam.cardArray
        // do not affect the serialized request.
        dataJson.cardArray = new LinkedList<>(sdkParam.cardArray);
        dataJson.language = sdkParam.locale;
        param.dataJson = GsonUtils.toJsonOption(dataJson, true);
        return param;
    }

    /**
     * Returns the field as is; the null branch gives the same result as the else branch.
     */
    public Bitmap getCachedBitmap() {
        if (cachedBitmap == null) {
            return null;
        } else {
            return cachedBitmap;
        }
    }

    @NonNull
    public OcrUploadHelper getUploadHelper() {
        // The helper prefers the album presenter as its result page and falls back to the door-god
        // one; for EID and default cards both are null, and that null is what gets set.
        if (uploadHelper == null) {
            uploadHelper = new OcrUploadHelper(this);
            UploadResultPageController resultPage = dzjPresenter;
            if (resultPage == null) {
                resultPage = doorGodPresenter;
            }
            uploadHelper.setResultPage(resultPage);
        }
        return uploadHelper;
    }

    public int getReselectHintRes() {
        // Shows "recapture" until a captured image has stored a URI and "reselect" after that;
        // createGuidePresenter clears the URI.
        return imageUri == null ? R.string.safety_onesdk_recapture : R.string.safety_onesdk_reselect;
    }

    @Override
    public JSONObject extractResultObject(JSONObject root) {

        // Decrypts with the upload helper's response key, not encryptKey. The uploadHelper field
        // is used directly, so if no helper exists the resulting error is caught and null is
        // returned.
        if (ApolloHolder.isInInterfaceEncryptList(BIZ_TYPE.TYPE_OCR.toString())) {
            try {
                JSONObject result = root.optJSONObject("result");
                String enString = result.optString("enRes");
                String plainString = Decrypter.decrypt(enString, uploadHelper.getResponseKey());
                return new JSONObject(plainString);
            } catch (Throwable e) {
                return null;
            }
        } else {
            return super.extractResultObject(root);
        }
    }

    /**
     * These static accessors let the anonymous presenter subclasses read and write this instance's
     * fields; each setter returns the value it assigned.
     */
    public static boolean isGuideSoundPlayingOf(OcrBusinessStrategy strategy) {
        return strategy.guideSoundPlaying;
    }

    public static boolean setGuideSoundPlayingOf(OcrBusinessStrategy strategy, boolean isGuideSoundPlaying) {
        return strategy.guideSoundPlaying = isGuideSoundPlaying;
    }

    public static GuideResponseResult getGuideResultOf(OcrBusinessStrategy strategy) {
        return strategy.guideResult;
    }

    public static Uri setImageUriOf(OcrBusinessStrategy strategy, Uri uri) {
        return strategy.imageUri = uri;
    }

    public static Bitmap getCachedBitmapOf(OcrBusinessStrategy strategy) {
        return strategy.cachedBitmap;
    }

    public static Bitmap setCachedBitmapOf(OcrBusinessStrategy strategy, Bitmap cachedBitmap) {
        return strategy.cachedBitmap = cachedBitmap;
    }

    public static int setImageRotationOf(OcrBusinessStrategy strategy, int imageRotation) {
        return strategy.imageRotation = imageRotation;
    }

    public static DZJDetectPresenter getDzjPresenterOf(OcrBusinessStrategy strategy) {
        return strategy.dzjPresenter;
    }

    public static DoorGodDetectPresenter getDoorGodPresenterOf(OcrBusinessStrategy strategy) {
        return strategy.doorGodPresenter;
    }

    public static GuideResponseResult getGuideResultOfStep(OcrBusinessStrategy strategy) {
        return strategy.guideResult;
    }

    public static OcrDetectStrategy getDetectStrategyOf(OcrBusinessStrategy strategy) {
        return strategy.detectStrategy4;
    }

    public static GuideResponseResult getGuideResultOfEid(OcrBusinessStrategy strategy) {
        return strategy.guideResult;
    }

    /**
     * Returns a raw Map, which is why the EID error callback casts the looked-up value to a card
     * list.
     */
    public static Map getBackupCardMapOf(OcrBusinessStrategy strategy) {
        return strategy.backupCardMap;
    }

}
