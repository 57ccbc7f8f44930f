/*
 * Runs the vehicle photo capture flow on top of BusinessStrategy: it turns the guide response into
 * one card, builds the guide and detect presenters and views, uploads the capture, and finally
 * submits a check request. parseGuideResponse stores guideResponse, and detect strategy creation,
 * presenters, views, degrade checks and upload building all read it, so it must run first. The
 * guide presenter sets guideVisible (album versus camera) and the photo fields, and the detect
 * presenter sets singleShot when detection starts; both flags change tracking, loading and upload
 * status. applyDegrade derives degradeLevel from the server value and the persisted degrade state,
 * and several UI and upload steps call it again.
 */
package com.didichuxing.security.carface;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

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
import com.didi.safety.onesdk.business.detect.DetectPresenterImpl;
import com.didi.safety.onesdk.business.detect.DetectStrategy;
import com.didi.safety.onesdk.business.detect.IDetectView;
import com.didi.safety.onesdk.business.guide.BaseGuidePresenter;
import com.didi.safety.onesdk.business.guide.BaseGuideView;
import com.didi.safety.onesdk.business.guide.GuidePresenterImpl;
import com.didi.safety.onesdk.business.guide.IGuideView;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.business.model.OneSdkService;
import com.didi.safety.onesdk.callback.DarkMarkCallback;
import com.didi.safety.onesdk.config.PhotoFrameConfig;
import com.didi.safety.onesdk.config.VideoConfig;
import com.didi.safety.onesdk.http.SystemParam;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.mark.MarkPicHelper;
import com.didi.safety.onesdk.ui.OneSdkFaceNotifyDialog;
import com.didi.safety.onesdk.util.FileUtils;
import com.didi.security.wireless.adapter.SecurityWrapper;
import com.didichuxing.alphaonesdk.databean.carface.carfaceinner.CompleteResult;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.http.AccessSecurityHttpHelper;
import com.didichuxing.dfbasesdk.http.MultiSerializerForAccessSecurity;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.dfbasesdk.utils.SPHelper;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.security.carface.config.CarfaceConfig;
import com.didichuxing.security.carface.model.CarfaceGuideParam;
import com.didichuxing.security.carface.model.CarfaceGuideResponseResult;
import com.didichuxing.security.carface.service.CarfaceService;
import com.didichuxing.security.carface.view.CarfaceTransportVerticalDetectView;
import com.didichuxing.security.carface.view.CarfaceTransportVerticalGuideView;
import com.didichuxing.security.carface.view.CarfaceVerticalDetectView;
import com.didichuxing.security.carface.view.CarfaceVerticalGuideView;
import com.didichuxing.security.carface.view.ICarfaceAudioPlayer;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车脸业务策略，实现 {@link BusinessStrategy} 的抽象方法。
 */
public class CarfaceBusinessStrategy extends BusinessStrategy<CarfaceGuideParam, CarfaceGuideResponseResult> {

    // shared preference key
    public static final String DEGRADE_STATE = "degrade_state";
    /**
     * Read by isDegradeActive as the epoch millis when degrade began; once seven days have passed,
     * it is removed together with the other three keys.
     */
    public static final String DEGRADE_FIRST_TIME = "degradefirst_time";
    /**
     * With TIMEOUT_COUNT, drives the timeout rule in isDegradeActive: 3 or more timeouts within 24
     * hours of this timestamp activate degrade.
     */
    public static final String FIRST_TIMEOUT_TIME = "firsttimeout_time";
    public static final String TIMEOUT_COUNT = "timeout_count";

    // 当前车脸检测策略
    public CarfaceDetectStrategy carfaceDetectStrategy;
    // 检测页是否已启动
    public boolean singleShot = false;
    // 是否已成功提交
    public boolean uploadSuccess;
    // 引导接口返回结果
    public CarfaceGuideResponseResult guideResponse;
    // 当前降级级别
    public int degradeLevel = 0;
    // 是否从相册选图
    public boolean guideVisible = false;
    // 选取的图片地址
    public volatile Uri photoUri;
    // 选取的原图
    public volatile Bitmap photoBitmap;
    // 上传图片大小（KB）
    public float uploadSizeKb;
    // 图片质量
    public volatile int imageQuality;
    // 当前检测页 presenter
    public DetectPresenterImpl detectPresenter;

    /**
     * Null until createDetectStrategy has run; onImageCaptured and startUpload call methods on the
     * returned value directly.
     */
    public CarfaceDetectStrategy getCarfaceStrategy() {
        return carfaceDetectStrategy;
    }

    /**
     * Set by the guide presenter's onImageCaptured and used as the JPEG quality both for the size
     * check in startUpload and for compression in prepareUploadBody; it stays 0 until an image is
     * captured.
     */
    public int getImageQuality() {
        return imageQuality;
    }

    public CarfaceBusinessStrategy(OneSdkParam sdkParam) {
        super(sdkParam);
    }

    @Override
    public CarfaceGuideParam buildRequestParams() {
        CarfaceGuideParam result = new CarfaceGuideParam();
        result.bizCode = sdkParam.bizCode;
        result.oneId = sdkParam.oneId;
        result.token = sdkParam.token;
        result.dataJson = new SystemParam();
        return result;
    }

    /**
     * 提交拍摄。
     */
    public final void submitCapture() {
        // The loading dialog is shown before the request and dismissed first in both callbacks, so
        // every outcome hides it.
        final DiSafetyLoading loading = getController().getLoading();
        loading.setText(OneSdkManager.getLocalizedString(com.didi.safety.onesdk.R.string.safety_onesdk_in_uploading));
        loading.show();

        // request
        RpcServiceFactory rpcFactory = new RpcServiceFactory(OneSdkManager.getAppContext());
        // A new RPC service is created against the base URL on each submission; nothing is cached
        // between calls.
        CarfaceService carfaceService = rpcFactory.newRpcService(CarfaceService.class, OneSdkManager.getBaseUrl());
        // Taken before the call so reportUploadResult can pass the start and end times of the
        // round trip.
        final long startTime = System.currentTimeMillis();
        // Sends the identifiers, an empty JSON object string and the apiVersion map from
        // buildServiceParams.
        carfaceService.checkCarface(sdkParam.oneId, sdkParam.bizCode, sdkParam.token,
                new JSONObject().toString(),
                buildServiceParams(),
                new RpcService.Callback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        loading.dismiss();
                        // Both callbacks check readiness after dismissing the loading. If the SDK
                        // is no longer ready, only STATE_ERROR is dispatched and no upload result is
                        // reported.
                        if(!OneSdkManager.isReady()){
                            dispatchError(OneSdkError.STATE_ERROR, null);
                            return;
                        }
                        try {
                            // A body that is not valid JSON throws JSONException, which the catch
                            // below reports as PARSE_FAILED with the exception text.
                            JSONObject jsonObject = new JSONObject(data);
                            JSONObject result = jsonObject.optJSONObject("data");
                            // A missing "data" object is reported as PARSE_FAILED with a localized
                            // network message. A present object is reported with its own "code",
                            // which defaults to 0 when absent.
                            if (result == null) {
                                getController().getBuryPoint().reportUploadResult(
                                        OneSdkError.PARSE_FAILED.code, null, startTime, System.currentTimeMillis());
                                notifyError(OneSdkError.PARSE_FAILED.code, OneSdkManager.getLocalizedString(R.string.safety_onesdk_net_exception));
                                return;
                            }
                            int code = result.optInt("code");
                            getController().getBuryPoint().reportUploadResult(code,null,
                                    startTime, System.currentTimeMillis());
                            String message = result.optString("message");
                            JSONObject resultJson = result.optJSONObject("result");
                            // uploadSuccess must be set before proceedToNextCard: the override
                            // there calls submitCapture again while uploadSuccess is false and the
                            // last card is current, so this ordering is what moves the flow on
                            // instead of resubmitting.
                            if(code == OneSdkError.SUCCESS.code){
                                uploadSuccess = true;
                                proceedToNextCard(resultJson);
                            }else{
                                // Any non-success code is passed through with the server's own
                                // message, which may be empty because optString defaults to "".
                                notifyError(code, message);
                            }

                        } catch (JSONException e) {
                            getController().getBuryPoint().reportUploadResult(OneSdkError.PARSE_FAILED.code, e+"", startTime, System.currentTimeMillis());
                            notifyError(OneSdkError.PARSE_FAILED.code, OneSdkManager.getLocalizedString(com.didi.safety.onesdk.R.string.safety_onesdk_net_exception));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        loading.dismiss();
                        if(!OneSdkManager.isReady()){
                            dispatchError(OneSdkError.STATE_ERROR, null);
                            return;
                        }
                        // Network failures are tracked with the exception text, but the user sees
                        // the fixed NETWORK_EXCEPTION message.
                        getController().getBuryPoint().reportUploadResult(OneSdkError.NETWORK_EXCEPTION.code, e+"", startTime, System.currentTimeMillis());
                        notifyError(OneSdkError.NETWORK_EXCEPTION.code, OneSdkError.NETWORK_EXCEPTION.message);
                    }
                });
    }

    public final Map<String, Object> buildServiceParams() {
        // Builds a new map on each call, holding only apiVersion "1.0.0"; submitCapture sends it
        // as the service parameters.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiVersion", "1.0.0");
        return params;
    }

    /**
     * 获取选取的原图
     *
     * @return 原图，可能为 null
     */
    public Bitmap getPhotoBitmap() {
        return photoBitmap == null ? null : photoBitmap;
    }

    @Override
    public boolean isSingleShot() {
        return singleShot;
    }

    /**
     * Produces a string such as {"ki":"abc"} for oneId "abc"; it falls back to "{}" if building
     * fails, and org.json's put with a null value also leaves the object empty.
     */
    public final String buildKiJson() {
        String json = "{}";
        try {
            // 水印校验
            JSONObject ki = new JSONObject();
            ki.put("ki", sdkParam.oneId);
            json = ki.toString();
        } catch (JSONException e) {
        }
        return json;
    }

    /**
     * False only for an album pick whose guide response has hasConfirmationPage "1"; the guide
     * presenter uses it to skip onCaptureFinished and restartDetect in that case. Requires
     * guideResponse to be set.
     */
    public final boolean isConfirmRequired() {
        // 非相册选图，或未开启确认页时返回 true
        return !guideVisible || !TextUtils.equals(guideResponse.hasConfirmationPage, "1");
    }

    /**
     * 上传出错时的图片。
     *
     * @param errorType 错误类型
     * @param bitmap    出错的图片
     */
    public void uploadErrorImage(int errorType, Bitmap bitmap) {
        // Reports a failed image with aliveStatus 4 and the caller's errorType; the response is
        // ignored, because both callbacks below are empty.
        CarfaceUploadParams params = new CarfaceUploadParams();
        params.aliveMsg = "错误图片";
        params.aliveStatus = 4;
        params.errorType = errorType;
        params.ddfp = WsgSecInfo.getDeviceFingerprint();
        // One key is made per call: it encrypts the image, and its encrypted form goes into sc.
        byte[] key = Encrypter.generateKey();
        params.sc = Encrypter.encryptKey(key);
        Map<String, Object> body = new HashMap<>();
        try {
            // If converting the bitmap throws IOException, the request is still sent, only without
            // timeoutImg1.
            byte[] errorImage = Encrypter.encryptBytes(MarkPicHelper.bitmapToBytes(bitmap), key);
            body.put("timeoutImg1", new MultiSerializerForAccessSecurity.MemJpg(errorImage, "bestImg1.jpg"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        body.put("oneId", sdkParam.oneId);
        body.put("bizCode", sdkParam.bizCode);
        body.put("token", sdkParam.token);
        body.put("dataJson", GsonUtils.toJsonOption(params, true));
        OneSdkService service = new RpcServiceFactory(OneSdkManager.getAppContext()).newRpcService(OneSdkService.class, getServiceUrl());
        // The result of isAsyncRequest is passed as requestService's secure flag, so the two
        // always match.
        boolean secureUpload = isAsyncRequest();
        requestService(service, body, new HashMap<>(), secureUpload, new RpcService.Callback<String>() {
            // 上传结果无需处理
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onFailure(IOException e) {
            }
        });
    }

    @Override
    public boolean supportsReupload() {
        return true;
    }

    @Override
    public void trackRequestSent(BuryPoint buryPoint, BuryPointMethodParams methodParams) {
        // Before detection has started, the level argument is 3 with the upload size for album
        // picks and 0 for camera requests. After detection has started, degradeLevel is passed
        // instead. For example, an album pick before detection goes to reportAlbumRequest with 3
        // and uploadSizeKb.
        if (!singleShot) {
            if (guideVisible) {    // 相册选图
                buryPoint.reportAlbumRequest(
                        methodParams.eventType,
                        methodParams.pageName,
                        methodParams.stepIndex,
                        methodParams.startTime,
                        methodParams.endTime,
                        3,
                        uploadSizeKb,
                        AccessSecurityHttpHelper.getRequestPath(getServiceUrl())
                        );
            } else {
                buryPoint.reportRequest(
                        methodParams.eventType,
                        methodParams.pageName,
                        methodParams.stepIndex,
                        methodParams.startTime,
                        methodParams.endTime,
                        0,
                        AccessSecurityHttpHelper.getRequestPath(getServiceUrl())
                        );
            }
            return;
        }
        buryPoint.reportRequest(
                methodParams.eventType,
                methodParams.pageName,
                methodParams.stepIndex,
                methodParams.startTime,
                methodParams.endTime,
                degradeLevel,
                AccessSecurityHttpHelper.getRequestPath(getServiceUrl())
        );
    }

    @Override
    public void proceedToNextCard(JSONObject responseResult) {
        // 收集蓝牙信息
        reportBluetoothInfo();
        if (!uploadSuccess && getController().getCurrentIndex() >= guideResult.cards.size() - 1) {
            submitCapture();
        } else {
            super.proceedToNextCard(responseResult);
        }
    }

    // region detect strategy

    @Override
    public DetectStrategy createDetectStrategy() {
        // The remote toggle only controls whether the strategy saves images; it defaults to off
        // when the toggle is absent.
        boolean enableNewDetect = Apollo.getToggle("OneSDK_CarFaceEnableNewDetect", false).isEnabled();

        // Size and offset ratios are fixed at 0.5 and 0.85; the other values are copied from
        // guideResponse and its modelParam as mapped here, so guideResponse and modelParam must be
        // non-null.
        CarfaceConfig config = new CarfaceConfig.Builder()
                .setYawThreshold(guideResponse.modelParam.blurThreshold)
                .setSizeRatio(0.5f)
                .setOffsetRatio(0.85f)
                .setModelPath(guideResponse.angle)
                .setEnableCheck(guideResponse.whiteUser)
                .setMinScore(guideResponse.modelParam.lightness)
                .setPositionRatio(guideResponse.modelParam.carThreshold)
                .setBorderRatio(guideResponse.modelParam.plateThreshold)
                .setSaveImage(enableNewDetect)
                .build();
        // Kept in a field because prepareUploadBody, startUpload, onImageCaptured and the
        // presenter's resetState all read it after creation.
        carfaceDetectStrategy = new CarfaceDetectStrategy(this, config, guideResponse);
        return carfaceDetectStrategy;
    }

    // endregion

    // region proceed control

    @Override
    public void restartDetect() {
        // The loading indicator shows only before detection has started; after onDetectStarted
        // sets singleShot, restarts run without it.
        if (singleShot) {
            getController().setLoadingVisible(false);
        } else {
            getController().setLoadingVisible(true);
        }
        super.restartDetect();
    }

    @Override
    public void resumeDetect() {
        // Same loading rule as restartDetect, applied before resuming.
        if (singleShot) {
            getController().setLoadingVisible(false);
        } else {
            getController().setLoadingVisible(true);
        }
        super.resumeDetect();
    }

    // endregion

    // region ui control

    @Override
    public String getDetectTitle() {
        // Returns the full custom URL of the report endpoint rather than display text.
        return OneSdkManager.getFullCustomUrl("sec/risk-gateway/common/dd_carface_report_sdk_data_digital_onesdk?apiVersion=1.0.0&postKey=data");
    }

    @Override
    public String getCardTitle(int index) {
        // Every card index gets the same localized string.
        return OneSdkManager.getLocalizedString(R.string.dcf_camera_permission_instruction);
    }

    @Override
    public boolean isCustomFlow() {
        // Besides deciding the flow, this call updates degradeLevel as a side effect of
        // applyDegrade.
        return applyDegrade(guideResponse);
    }

    @Override
    public BaseDetectPresenter createDetectPresenter(FragmentActivity owner, PageParams pageParams, DetectStrategy detectStrategy) {
        // Stored in a field so the guide presenter can send album images and retries to it; it
        // stays null until this method runs.
        detectPresenter = new DetectPresenterImpl(owner, pageParams, detectStrategy, this) {
            @Override
            public void resetState() {
                // A non-null video path from the detect strategy selects video mode. The file is
                // first copied via FileUtils.copyWithoutPrefix using the page title, and the view
                // gets the copy's absolute path. Only the two known view types are configured, and
                // super.resetState runs last, after the view is set up.
                if (carfaceDetectStrategy.getVideoFilePath() != null) {
                    // 视频模式
                    File mVideo = FileUtils.copyWithoutPrefix(new File(carfaceDetectStrategy.getVideoFilePath()), pageParams.title);

                    if (detectView instanceof CarfaceTransportVerticalDetectView) {
                        CarfaceTransportVerticalDetectView vdv = ((CarfaceTransportVerticalDetectView) detectView);
                        vdv.setPhotoFrameConfig(getPhotoFrameConfig());
                        vdv.setupVideo(mVideo.getAbsolutePath());
                        vdv.setVideoMode(true);
                    } else if (detectView instanceof CarfaceVerticalDetectView) {
                        CarfaceVerticalDetectView vdv = ((CarfaceVerticalDetectView) detectView);
                        vdv.setLargeViewVisible(guideVisible);
                        vdv.setPhotoFrameConfig(getPhotoFrameConfig());
                        vdv.setVideoPath(mVideo.getAbsolutePath());
                        vdv.setVideoMode(true);
                    }

                } else {
                    // 拍照模式
                    if (detectView instanceof CarfaceTransportVerticalDetectView) {
                        CarfaceTransportVerticalDetectView vdv = ((CarfaceTransportVerticalDetectView) detectView);
                        vdv.setPhotoFrameConfig(getPhotoFrameConfig());
                        vdv.setVideoMode(false);
                    } else if (detectView instanceof CarfaceVerticalDetectView) {
                        CarfaceVerticalDetectView vdv = ((CarfaceVerticalDetectView) detectView);
                        vdv.setLargeViewVisible(guideVisible);
                        // For album picks the plain vertical view keeps its current frame config;
                        // only camera captures get the controller's config.
                        if (!guideVisible){
                            vdv.setPhotoFrameConfig(getPhotoFrameConfig());
                        }
                        vdv.setVideoMode(false);
                    }
                }

                super.resetState();
            }

            @Override
            public void onDetectStarted() {
                super.onDetectStarted();
                // Marking detection as started switches trackRequestSent to degradeLevel and makes
                // restart or resume hide the loading indicator.
                singleShot = true;
                getController().getBuryPoint().reportDetectStart(degradeLevel);
            }

            @Override
            public boolean isReselectMode(){
                // Reselect mode mirrors the album flag set by openAlbum and cleared by
                // onStartShoot.
                return guideVisible;
            }

            @Override
            public int getDefaultRotation() {
                // A whitelisted user with any non-null angle gets 2 before the angle is looked at.
                // Otherwise "车头" gives 0, "车尾" gives 1 and "是否为车" gives 2, and any other or null
                // angle falls back to the base class; for example, angle "车尾" with whiteUser false
                // returns 1.
                if(guideResponse.angle != null && guideResponse.whiteUser){
                    return 2;
                }
                if (guideResponse.angle != null && guideResponse.angle.equals("车头")) {
                    return 0;
                } else if (guideResponse.angle != null && guideResponse.angle.equals("车尾")) {
                    return 1;
                } else if (guideResponse.angle != null && guideResponse.angle.equals("是否为车")) {
                    return 2;
                } else {
                    return super.getDefaultRotation();
                }
            }

            @Override
            public VideoConfig[] createVideoConfigs() {
                // The main config's videoType is videoLength*1000-1; for example, videoLength 5
                // gives 4999.
                VideoConfig cfg = new VideoConfig();
                // With the switch on, two configs are returned, main first, and the second is
                // built from didiSecFingerprintCamera, which must then be non-null; in this branch
                // the main config's mirrored flag is left at its default.
                if (guideResponse.fingerprintCameraSwitch) {
                    VideoConfig[] configs = new VideoConfig[2];
                    VideoConfig fingerprintCfg = new VideoConfig();
                    fingerprintCfg.mirrored = true;
                    fingerprintCfg.videoType = 1000;
                    fingerprintCfg.name = guideResponse.didiSecFingerprintCamera.item1.temperature;
                    fingerprintCfg.path = guideResponse.didiSecFingerprintCamera.item2.temperature;
                    fingerprintCfg.width = guideResponse.didiSecFingerprintCamera.item1.time;
                    fingerprintCfg.height = guideResponse.didiSecFingerprintCamera.item2.time;
                    cfg.videoType = pageParams.card.videoLength * 1000 - 1;
                    configs[0] = cfg;
                    configs[1] = fingerprintCfg;
                    return configs;
                } else {
                    cfg.mirrored = false;
                    cfg.videoType = pageParams.card.videoLength * 1000 - 1;
                    return new VideoConfig[]{cfg};
                }
            }

            @Override
            public void onFocusTipShown() {
                // Shows the focus hint text and passes the audio file name to showMessage, which
                // the detect views also use for audio.
                super.onFocusTipShown();
                getController().showTip("请点击屏幕中央对焦", 0);
                getController().showMessage("carface_click_to_focus.mp3");
            }

            @Override
            public void onAnimationEnd() {
                getController().getBuryPoint().reportCaptureReady(degradeLevel);
            }

            @Override
            public void attachView(IDetectView view) {
                // For album picks it returns right after attaching, so the title, degrade hint and
                // require text are not set.
                super.attachView(view);

                if(guideVisible){
                    return;
                }
                if(!guideResponse.whiteUser){
                    detectView.setDetectTitle("请拍摄" + guideResponse.angle);
                }else {
                    detectView.setDetectTitle("请拍摄车头/车尾");
                }
                // applyDegrade runs again here, so the degradeLevel sent with reportDegradeShown
                // reflects the current persisted state; the angle "是否为车" is shown as "车头".
                if (applyDegrade(guideResponse)) {
                    view.reset();
                    if ("是否为车".equals(guideResponse.angle)) {
                        view.setHintText("车头");
                    } else {
                        view.setHintText(guideResponse.angle);
                    }
                    getController().getBuryPoint().reportDegradeShown(degradeLevel);
                }

                // Set whether or not degrade applied.
                detectView.setRequireText(guideResponse.plateNo, guideResponse.sceneType);
            }

            @Override
            public void restartDetect() {
                // After the base restart, a degraded flow gets a reset view and a hint with the
                // raw angle; here "是否为车" is not remapped as in attachView. Both view types are
                // forced back into photo mode.
                super.restartDetect();
                if (detectView instanceof CarfaceTransportVerticalDetectView) {
                    final CarfaceTransportVerticalDetectView vdv = ((CarfaceTransportVerticalDetectView) detectView);
                    if (applyDegrade(guideResponse)) {
                        vdv.reset();
                        vdv.setHintText(guideResponse.angle);
                        getController().getBuryPoint().reportDegradeShown(degradeLevel);
                    }
                    vdv.setVideoMode(false);
                } else if (detectView instanceof CarfaceVerticalDetectView) {
                    final CarfaceVerticalDetectView vdv = ((CarfaceVerticalDetectView) detectView);
                    if (applyDegrade(guideResponse)) {
                        vdv.reset();
                        vdv.setHintText(guideResponse.angle);
                        getController().getBuryPoint().reportDegradeShown(degradeLevel);
                    }
                    vdv.setVideoMode(false);
                }
            }

            @Override
            public void trackZoomInClick() {
                // Like trackRequestSent, these click events pass 3 for album picks and 0
                // otherwise.
                getController().getBuryPoint().reportS2Event(guideVisible ? 3 : 0);
            }

            @Override
            public void trackUploadClick() {
                getController().getBuryPoint().reportU2Event(guideVisible ? 3 : 0);
            }

            @Override
            public void trackRecaptureClick() {
                getController().getBuryPoint().reportW2Event(guideVisible ? 3 : 0);
            }
        };
        return detectPresenter;
    }

    @Override
    public BaseDetectView createDetectView(int index) {
        // gatherType "1" selects the transport view; any other value, null included, gives the
        // vertical view.
        String gatherType = guideResponse.gatherType;
        if ("1".equals(gatherType)) {
            final CarfaceTransportVerticalDetectView view = new CarfaceTransportVerticalDetectView();
            view.setAudioPlayer(new ICarfaceAudioPlayer() {
                @Override
                public void playAudio(String name) {
                    // The controller is fetched when the audio plays, and playback is skipped if
                    // it is null at that moment.
                    DetectController controller = getController();
                    if (controller != null) {
                        controller.showMessage(name);
                    }
                }
            });
            view.setFaqUrl(guideResponse.faqUrl);
            return view;
        } else {
            final CarfaceVerticalDetectView view = new CarfaceVerticalDetectView();
            view.setAudioPlayer(new ICarfaceAudioPlayer() {
                @Override
                public void playAudio(String name) {
                    DetectController controller = getController();
                    if (controller != null) {
                        controller.showMessage(name);
                    }
                }
            });
            view.setFaqUrl(guideResponse.faqUrl);
            return view;
        }

    }
    // endregion

    @Override
    public BaseGuidePresenter createGuidePresenter(FragmentActivity owner, PageParams params) {
        // Wraps GuidePresenterImpl so album and camera choices, captured images and failures are
        // routed into this strategy's shared fields and its detect presenter.
        return new GuidePresenterImpl(owner, params) {
            @Override
            public void attachView(IGuideView guideView) {
                super.attachView(guideView);
                // Whitelisted users get the combined front/rear description; others get the prompt
                // with the server angle.
                if (!guideResponse.whiteUser){
                    view.setCardDescription("请拍摄" + guideResponse.angle);
                }else {
                    view.setCardDescription("请拍摄车头/车尾");
                }
                view.setTitleAndSubtitle(guideResponse.plateNo, guideResponse.sceneType);
                view.setAlbumVisible(guideResponse.albumUploadSwitch);
                // The album entry is shown and reported only when albumUploadSwitch is on.
                if (guideResponse.albumUploadSwitch) {
                    getController().getBuryPoint().reportAlbumEntryShown();
                }
            }

            @Override
            public void onCaptureFinished() {
                // When isConfirmRequired is false (album pick with hasConfirmationPage "1"),
                // finishing a capture does nothing here.
                if (isConfirmRequired()) {
                    super.onCaptureFinished();
                }
            }

            @Override
            public void restartDetect() {
                if (isConfirmRequired()) {
                    super.restartDetect();
                }
            }

            @Override
            public String getVoiceText() {
                // Any doubleFlashSwitch other than "0" picks the double-flash prompt; "0" picks
                // the random guide prompt.
                if (!guideResponse.doubleFlashSwitch.equals("0")) {
                    return "car_guide_closedoubleflash.mp3";
                }
                return "carface_car_guide_random.mp3";
            }

            @Override
            public void openAlbum(Activity activity) {
                // The flag is set before the view reset and the base call, so the album flow and
                // later callbacks already see album mode.
                guideVisible = true;
                view.reset();
                super.openAlbum(activity);
            }

            @Override
            public void onStartShoot() {
                // Clearing the flag before the base call puts the next capture on the camera path
                // for tracking, view setup and upload status.
                guideVisible = false;
                super.onStartShoot();
            }

            @Override
            public void onCaptureFailed() {
                // A failure is retried on the detect presenter when one exists; otherwise
                // onCaptureFinished runs, which is itself gated by isConfirmRequired.
                super.onCaptureFailed();
                if (detectPresenter != null) {
                    detectPresenter.retryDetect();
                } else {
                    onCaptureFinished();
                }
            }

            @Override
            public void onImageCaptured(Uri uri, Bitmap bitmap, int quality) {
                super.onImageCaptured(uri, bitmap, quality);
                // Saved on this strategy: startUpload and prepareUploadBody later read
                // imageQuality, and getPhotoBitmap returns the bitmap.
                photoUri = uri;
                photoBitmap = bitmap;
                imageQuality = quality;

                // With a detect presenter the bitmap is handed to it. Without one, the bitmap goes
                // straight to the detect strategy and an upload starts for the current card, which
                // needs createDetectStrategy to have run.
                if (detectPresenter != null) {
                    detectPresenter.applyBitmap(photoBitmap);
                } else {
                    getCarfaceStrategy().onFrame(photoBitmap);
                    CarfaceBusinessStrategy.this.startUpload(getController().getCurrentIndex());
                }
            }

            @Override
            public void onExit() {
                // Exit is reported first; the tracked map holds the four example URLs, or is empty
                // when uploadExample is null.
                getController().getBuryPoint().reportGuideExit();
                Map<String, String> map = new HashMap<>();
                CarfaceGuideResponseResult.UploadExample result = guideResponse.uploadExample;
                if (result != null) {
                    map.put("correctUrl",result.correctUrl);
                    map.put("incompleteUrl",result.incompleteUrl);
                    map.put("coverUrl",result.coverUrl);
                    map.put("indistinctUrl",result.indistinctUrl);
                }
                view.trackEvent(guideResponse.angle, map);
            }
        };
    }

    @Override
    public BaseGuideView createGuideView(int index) {
        // Uses the same gatherType rule as createDetectView, so guide and detect pages come from
        // the same family.
        String gatherType = guideResponse.gatherType;

        if ("1".equals(gatherType)) {
            return new CarfaceTransportVerticalGuideView();
        } else {
            return new CarfaceVerticalGuideView();
        }
    }

    @Override
    public Class<CarfaceGuideResponseResult> getResultClass() {
        return CarfaceGuideResponseResult.class;
    }

    @Override
    public String getAccessKey() {
        // The guide endpoint's full URL is returned as the access key.
        return OneSdkManager.getFullUrl("sec/risk-gateway/common/dd_carface_guide_onesdk?apiVersion=1.0.0");
    }

    public final void reportBluetoothInfo() {
        // Runs only when the bluetooth list contains "2". The tracking event fires on the calling
        // thread, collection runs on the work handler, and any Throwable there is swallowed so the
        // caller's flow continues.
        boolean inList = ApolloHolder.isInBluetoothList("2");
        if (inList) {
            getController().getBuryPoint().reportBluetoothCollect(sdkParam);

            DiSafetyThreadManager.getWorkHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("bizcode", String.valueOf(sdkParam.bizCode));
                        jsonObject.put("oneid", sdkParam.oneId);
                        jsonObject.put("scene", "carface");
                        SecurityWrapper.collect("bluetooth", jsonObject.toString());
                    } catch (Throwable e) {
                        //ignore
                    }
                }
            });
        }
    }

    @Override
    public int getErrorAction(int code, String message, JSONObject result) {
        // Maps server codes to action values: listed codes give 3, 2 or 4, and any other code
        // gives 0. For example, 100014 gives 3, 400010 gives 2, 100013 gives 4 and 123 gives 0.
        switch (code) {
            case 100001:
            case 100002:
            case 100003:
            case 100004:
            case 100005:
            case 100006:
            case 100007:
            case 100018:
            case 100023:
            case 100025:
                return 3;
            case 100009:
            case 400010:
                return 2;
            case 100013:
                return 4;
            case 100014:
                return 3;
            case 200001:
            case 200002:
            case 200007:
            case 200008:
            case 200009:
            case 200011:
            case 200012:
            case 200013:
            case 200014:
            case 400015:
            case 400016:
            case 400017:
            case 400018:
            case 400019:
            case 400020:
                return 2;
        }
        return 0;
    }

    /**
     * 进行降级计算
     *
     * @param guideResult 引导接口返回结果
     * @return 是否被降级
     */
    public boolean applyDegrade(CarfaceGuideResponseResult guideResult){
        // 411 forces level 1 and 412 resets to 0. For 400, persisted degrade state gives level 2;
        // failing that, notVerifyStatusDegrade gives level 3. In every other case it returns false
        // and leaves degradeLevel at its previous value. Several callers invoke it repeatedly, and
        // each call may also clear expired preference state through isDegradeActive.
        int strategyDegrade = guideResult.strategyDegrade;
        if (411 == strategyDegrade) {
            // 策略降级
            degradeLevel = 1;
            return true;
        } else if (412 == strategyDegrade) {
            // 恢复正常
            degradeLevel = 0;
            return false;
        }
        if (400 == strategyDegrade) {
            if (isDegradeActive()) {
                degradeLevel = 2;
                return true;
            } else {
                if(guideResult.notVerifyStatusDegrade){
                    degradeLevel = 3;
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public void prepareUploadBody(int type, final IUploadRequestBodyCallback callback) {
        // 构建采集数据
        final CarfaceDetectStrategy.CaptureData captureData = carfaceDetectStrategy.buildCaptureData();
        // 格式转换
        byte[] image = null;
        // Detected bitmaps are JPEG-compressed at imageQuality and their size recorded in whole KB
        // by integer division (2047 bytes gives 1). Otherwise the bitmap is converted as is and
        // uploadSizeKb is not updated. Any failure leaves image null.
        if (captureData.hasBitmap) {
            try {
                image = MarkPicHelper.compressBitmap(captureData.image, getImageQuality());
                uploadSizeKb = image != null? image.length/1024: 0;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            try {
                image = captureData.image != null ? MarkPicHelper.bitmapToBytes(captureData.image) : null;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // A final copy is needed so the anonymous callback can read the bytes.
        final byte[] imageBytes = image;

        final Map<String, Object> body = new HashMap<>();
        OneSdkManager.submitDarkMarkFrame(imageBytes, getGuideResult().waterMarking, buildKiJson(), new DarkMarkCallback() {
            @Override
            public void onError(OneSdkError error) {
                // Watermark errors go straight to the caller, and no body is produced.
                callback.onError(error);
            }

            @Override
            public void onWaterMarkReady(final WaterMarkResult watermarkData) {
                // A single key per upload encrypts every image and video below; its encrypted form
                // is stored in sc.
                final byte[] key = Encrypter.generateKey();
                CarfaceUploadParams params = new CarfaceUploadParams();
                params.mark = watermarkData.status;
                params.ddfp = WsgSecInfo.getDeviceFingerprint();

                // 车脸--> 车牌坐标+车辆坐标
                params.plateCoordinate = 0 + "," + 0 + "," + 0 + "," + 0;
                params.coordinate = 0 + "," + 0 + "," + 0 + "," + 0;
                // 把拿到的数据都放进去
                if (captureData.result != null) {
                    if (!captureData.decodedFromBytes) {
                        // 坐标也放进去.
                        PhotoFrameConfig config = getController().getPhotoFrameConfig();
                        // The frame box is built from the controller's photo frame margins and the
                        // plate box from the detected plate bounds, each as
                        // "left,top,right,bottom".
                        params.coordinate = config.marginLeft + "," + (config.marginTop) + "," + (config.marginRight) + "," + (config.marginBottom);

                        params.plateCoordinate = captureData.plateXMin + "," + captureData.plateYMin + "," + captureData.plateXMax + "," + captureData.plateYMax;
                    }
                    params.aliveStatus = 0;
                    params.aliveMsg = "成功";
                    // 屏幕帧缺失时上报调试信息
                    if (captureData.screenFrames == null || captureData.screenFrames.length < 2
                            || captureData.screenFrames[0] == null || captureData.screenFrames[0].getMaskBytes() == null
                            || captureData.screenFrames[1] == null || captureData.screenFrames[1].getMaskBytes() == null) {
                        String debugLog = "";
                        if (carfaceDetectStrategy != null) {
                            debugLog = carfaceDetectStrategy.getDebugLog();
                        }
                        getController().getBuryPoint().reportDebugLog(debugLog);
                    }
                    if (captureData.screenFrames != null) {
                        // Each non-null frame becomes suspectImgN with N counted from 1; for
                        // example, two frames give suspectImg1 and suspectImg2. A null encryption
                        // result puts the key with a null value.
                        for (int i = 0; i < captureData.screenFrames.length; i++) {
                            CarfaceDetectStrategy.ScreenFrame screenFrame = captureData.screenFrames[i];
                            if (screenFrame != null) {
                                byte[] securityImage = Encrypter.encryptBytes(screenFrame.getMaskBytes(), key);
                                body.put("suspectImg" + (i + 1), securityImage != null
                                        ? new MultiSerializerForAccessSecurity.MemJpg(securityImage, "suspectImg" + (i + 1) + ".jpg")
                                        : null);
                            }
                        }
                    }

                    CompleteResult completeResult = captureData.result.complete_result;
                    if (completeResult != null) {
                        params.car_complete_score = completeResult.car_complete_score;
                        params.car_not_complete_score = completeResult.car_not_complete_score;
                    }
                }

                params.sc = Encrypter.encryptKey(key);

                File video = null;
                List<File> videoFiles = captureData.videoFiles;
                // The first video goes under video2 with md52 and the second under video1 with
                // md51. Each checksum is taken from the unencrypted source file, and a video is
                // added only when its encryption returns a file.
                if (videoFiles != null && !videoFiles.isEmpty() && captureData.videoFiles.size() > 0) {
                    video = Encrypter.encryptFile(captureData.videoFiles.get(0), key);
                    if (video != null) {
                        params.md52 = FileUtils.fileMd5(captureData.videoFiles.get(0));
                        body.put("video2", video);
                    }
                    if(captureData.videoFiles.size() > 1){
                        File irVideo = Encrypter.encryptFile(captureData.videoFiles.get(1), key);
                        if (irVideo != null) {
                            params.md51 = FileUtils.fileMd5(captureData.videoFiles.get(1));
                            body.put("video1", irVideo);
                        }
                    }
                }

                // Status precedence: a cover image gives 1, bytes-decoded gives 2, an album pick
                // gives 3 and overwrites both boxes with 0,0,100000,100000, and anything else
                // gives 0. If cover conversion throws, the earlier status stays.
                if (captureData.coverImage != null) {
                    try {
                        byte[] temp = MarkPicHelper.bitmapToBytes(captureData.coverImage);
                        byte[] securityResultImage = Encrypter.encryptBytes(temp, key);
                        body.put("timeoutImg1", new MultiSerializerForAccessSecurity.MemJpg(securityResultImage, "bestImg1.jpg"));
                        params.aliveStatus = 1;
                        params.aliveMsg = "超时";
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (captureData.decodedFromBytes) {
                    params.aliveStatus = 2;
                    params.aliveMsg = "兜底拍摄";
                } else if (guideVisible){
                    params.plateCoordinate = 0 + "," + 0 + "," + 100000 + "," + 100000;
                    params.coordinate = 0 + "," + 0 + "," + 100000 + "," + 100000;
                    params.aliveStatus = 3;
                    params.aliveMsg = "相册上传";
                } else{
                    params.aliveStatus = 0;
                    params.aliveMsg = "正常拍摄";
                }

                body.put("oneId", sdkParam.oneId);
                body.put("bizCode", sdkParam.bizCode);
                body.put("token", sdkParam.token);
                byte[] result = watermarkData.data;

                // The compressed or converted capture is attached as bestImg1 only when conversion
                // produced bytes.
                if (imageBytes != null) {
                    byte[] bestImage = Encrypter.encryptBytes(imageBytes, key);
                    body.put("bestImg1", bestImage != null
                            ? new MultiSerializerForAccessSecurity.MemJpg(bestImage, "bestImg1.jpg")
                            : null);
                }

                // The watermark image is attached only when applyDegrade, recomputed here, reports
                // no degrade and the watermark step returned data.
                if (!applyDegrade(guideResponse) && result != null) {

                    byte[] watermarkImage = Encrypter.encryptBytes(result, key);
                    body.put("watermarkImg1", watermarkImage != null
                            ? new MultiSerializerForAccessSecurity.MemJpg(watermarkImage, "watermarkImg1.jpg")
                            : null);
                }

                // dataJson is serialized last so that every params change above is included.
                body.put("dataJson", GsonUtils.toJsonOption(params,true));
                callback.onRequestBodyReady(body);
            }
        });
    }

    /**
     * 读取降级状态
     *
     * @return 当前降级状态
     */
    public final boolean isDegradeActive() {
        // Degrade is considered only if DEGRADE_STATE exists. After 7 days (604,800,000 ms) from
        // DEGRADE_FIRST_TIME, all four keys are cleared and false is returned; a missing start
        // time reads as 0, so it counts as expired. Otherwise a stored true flag wins; failing
        // that, 3 or more timeouts within 86,400,000 ms of FIRST_TIMEOUT_TIME count. For example,
        // 3 timeouts with the first 2 hours ago returns true.
        SPHelper helper = OneSdkManager.getSpHelper();
        // 如果已经开始降级
        if (helper.contains(DEGRADE_STATE)) {
            // 降级已超过七天
            if (System.currentTimeMillis() - (long) helper.get(DEGRADE_FIRST_TIME, 0L) >= 60000L * 60 * 24 * 7) {
                // apply() persists all four removals together.
                helper.remove(DEGRADE_FIRST_TIME);
                helper.remove(DEGRADE_STATE);
                helper.remove(FIRST_TIMEOUT_TIME);
                helper.remove(TIMEOUT_COUNT);
                helper.apply();
                return false;
            }
            // 触发过降级并且仍在七天之内
            if ((boolean) helper.get(DEGRADE_STATE, false)) {
                return true;
            }
            // 触发超时降级策略
            if (System.currentTimeMillis() - (long) helper.get(FIRST_TIMEOUT_TIME, 0L) <= 60000L * 60 * 24
                    && ((int) helper.get(TIMEOUT_COUNT, 0)) >= 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将车脸引导结果转换为通用引导结果。
     *
     * @return 通用引导结果
     */
    @Override
    public GuideResponseResult parseGuideResponse(CarfaceGuideResponseResult response) {
        // Stored before anything else because presenters, views, detect strategy creation and
        // applyDegrade all read guideResponse.
        guideResponse = response;

        GuideResponseResult result = new GuideResponseResult();
        // Exactly one card is built, which makes proceedToNextCard treat index 0 as the last card.
        result.cards = new LinkedList<>();
        GuideResponseResult.Card card = new GuideResponseResult.Card();
        card.algoModelSwitch = true;
        card.detectBadFrameRatio = response.modelParam.carBadFrameRatio;

        // The "是否为车" angle gets the combined front/rear prompt; any other angle is appended to the
        // prompt as is.
        if (TextUtils.equals("是否为车", response.angle)) {
            card.cardImgDesc = "请拍摄车头/车尾";
        } else {
            card.cardImgDesc = "请拍摄" + response.angle;
        }
        card.hintWriting = response.hintWriting;
        card.hintWritingTitle = response.hintWritingTitle;
        // A non-numeric or null videoLength makes Integer.parseInt throw NumberFormatException, so
        // parsing fails.
        card.videoLength = Integer.parseInt(response.videoLength);
        card.offsetX = response.offsetX;
        card.offsetY = response.offsetY;
        card.previewUrl = response.previewUrl;
        // Several switches map "0" to true; confirmUploadPageSwitch is true when
        // hasConfirmationPage is "0", while isConfirmRequired checks for "1".
        card.confirmUploadPageSwitch = "0".equals(response.hasConfirmationPage);
        card.guidePageFrameUrl = response.previewUrl;
        card.guidePageSwitch = "0".equals(response.guidePageSwitch);
        card.voicebroadcastSwitch = "0".equals(response.voicebroadcastSwitch);
        card.outlineUrl = response.outlineUrl;
        // The algorithm timeout is multiplied by 1000; for example, 15 becomes 15000.
        card.timeOutSec = response.modelParam.carAlgTimeout * 1000;
        card.videoCompressRatio = 1.0f;
        card.typesetting = 2;
        card.flashlightSwitch = "0".equals(response.flashlightSwitch);
        card.collectPageFrameUrl = response.collectPageFrameUrl;
        card.sceneType = response.sceneType;

        //设置页面颜色配置
        card.viewColor = new GuideResponseResult.ViewColor();
        // response.viewColor must be non-null; its three colors are copied into a new ViewColor.
        card.viewColor.themeColor = response.viewColor.themeColor;
        card.viewColor.gradientEndColor = response.viewColor.gradientEndColor;
        card.viewColor.gradientStartColor = response.viewColor.gradientStartColor;

        card.albumUploadSwitch = response.albumUploadSwitch;
        card.albumUploadImgLength = response.albumUploadImgLength;
        card.albumUploadImgSize = response.albumUploadImgSize;

        result.cards.add(card);
        return result;
    }

    @Override
    public String getServiceUrl() {
        // Used as the upload target by uploadErrorImage and as the tracked request path in
        // trackRequestSent.
        return OneSdkManager.getFullUrl("sec/risk-gateway/common/dd_carface_verify_onesdk?apiVersion=1.0.0");
    }
    /**
     * 计算压缩后的图片大小
     *
     * @param bitmap  待压缩图片
     * @param quality 图片质量
     * @return 压缩后大小（MB）
     */
    public float getCompressedSizeMb(Bitmap bitmap, int quality) {
        // Returns 0 for a null or recycled bitmap. Otherwise it JPEG-encodes at the given quality
        // and divides the byte count by 1,048,576; for example, 524,288 bytes gives 0.5.
        if (bitmap == null || bitmap.isRecycled()) {
            return 0;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        byte[] array = baos.toByteArray();
        return array.length / (1024f * 1024f);
    }

    @Override
    public void startUpload(final int index) {
        // A preview bitmap is compressed at imageQuality, and the result in MB is compared with
        // the card's albumUploadImgSize. If it is strictly larger, a dialog is shown whose button
        // resumes detection instead of uploading; equal sizes pass. With no preview, uploadSuccess
        // is reset to false before the base upload.
        Bitmap image =  getCarfaceStrategy().getPreviewBitmap();
        if (image != null) {
            float compressedSize = getCompressedSizeMb(image, getImageQuality());
            if (compressedSize > getGuideResult().cards.get(index).albumUploadImgSize) {
                getController().getDialog().showDetectPageSingleButtonDialog(OneSdkError.IMAGE_TOO_LARGE.code, getPicTooBigMessage(getGuideResult().cards.get(index).albumUploadImgSize), new OneSdkFaceNotifyDialog.CustomClickListener() {
                    @Override
                    public void onClick() {
                        resumeDetect();
                    }
                });
            } else {
                super.startUpload(index);
            }
        } else {
            uploadSuccess = false;
            super.startUpload(index);
        }
    }
}
