/*
 * Runs one car-face capture session: each preview detection result is thinned, sorted by
 * detect_state and checked against CarfaceConfig thresholds, and each failed check shows a tip and
 * plays a sound. Frames that pass raise a stability count, and once it reaches the configured
 * quality level the session either arms video recording or keeps the best single frame and moves
 * to upload. Across the session the best-scoring frame and the top screen frames are kept, so
 * buildCaptureData and getLastBitmap can build images afterwards. startDetect clears the
 * per-session state and posts a UI-thread timeout that forces upload and updates persisted timeout
 * and degrade counters. Counters gathered after three consecutive good frames go out as detection
 * stats.
 */
package com.didichuxing.security.carface;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.business.OneSdkDialog;
import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.business.BuryPoint;
import com.didi.safety.onesdk.business.DetectController;
import com.didi.safety.onesdk.business.callback.IFocusCallback;
import com.didi.safety.onesdk.business.callback.IPhotoCallback;
import com.didi.safety.onesdk.business.callback.IVideoCallback;
import com.didi.safety.onesdk.business.detect.DetectStrategy;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.callback.CaptureCallback;
import com.didi.safety.onesdk.callback.RecordCallback;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.mark.MarkPicHelper;
import com.didi.safety.onesdk.ui.OneSdkFaceNotifyDialog;
import com.didichuxing.alphaonesdk.databean.DetectModel;
import com.didichuxing.alphaonesdk.databean.DetectResultBean;
import com.didichuxing.alphaonesdk.databean.carface.CarFaceResultBean;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.dfbasesdk.utils.IMediaPlayer;
import com.didichuxing.dfbasesdk.utils.SPHelper;
import com.didichuxing.security.carface.config.CarfaceConfig;
import com.didichuxing.security.carface.helper.CarfaceDetectHelper;
import com.didichuxing.security.carface.helper.DetectHelper;
import com.didichuxing.security.carface.model.CarfaceGuideResponseResult;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The public fields hold the session state, which the inner runnables and callbacks share.
 * createHelper passes this object to each new CarfaceDetectHelper.
 */
public class CarfaceDetectStrategy extends DetectStrategy {

    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_ERROR = 3;
    public static final int STATUS_DONE = 2;
    public CarfaceConfig config;
    public boolean focused;
    public long lastCheckTime;
    /**
     * Number of consecutive passing frames. checkStableEnough raises it up to
     * config.getQualityLevel(), and resetStableCount sets it back to zero when not recording.
     */
    public int stableFrames;
    public Bitmap previewBitmap;
    public int width, height;
    /**
     * Set only in onStartRecord. While true, tips are suppressed, stableFrames is not reset, and
     * frameTotal and validFrames are counted.
     */
    public boolean recording;
    /**
     * Set by navigateUpload. Once true, onDetectResult drops every frame until startDetect clears
     * it.
     */
    public boolean finished;
    public long recordStartTime;
    public  CarfaceBusinessStrategy businessStrategy;
    public  List<File> videoFiles;
    /**
     * Latest raw frame stored by onDetectBytes. buildCaptureData turns it into the cover image
     * when the session timed out.
     */
    public byte[] recordBytes;
    public boolean timedOut;

    /**
     * Bytes of the best-scoring frame, or of the frame that passed in single-frame mode.
     */
    public byte[] lastFrameBytes;
    /**
     * Good frames seen while recording. Divided by frameTotal, it decides whether the recording is
     * accepted.
     */
    public int validFrames;
    /**
     * Photo delivered through the callback registered in onStop. In buildCaptureData it takes
     * precedence over lastFrameBytes.
     */
    public byte[] photoBytes;

    /**
     * Counts non-null results for the one-in-five thinning in onDetectResult.
     */
    public long frameCounter = 0;

    public CarfaceGuideResponseResult guideResult;
    /**
     * Frames that reached detection while recording, after thinning.
     */
    public int frameTotal;

    /**
     * Error codes whose image has already been queued. Only reportError clears it, so startDetect
     * does not.
     */
    public HashMap<Integer, Boolean> errorPicSent = new HashMap<>();

    public StringBuilder debugLog = new StringBuilder();
    public DetectHelper helper;
    public CarFaceResultBean lastResult;
    /**
     * Top screen frames chosen by the helper. A changed array reference is treated as a new
     * selection and logged.
     */
    public ScreenFrame[] screenFrames;
    /**
     * Set by getLastBitmap and returned by getCroppedBitmap.
     */
    public Bitmap processedBitmap;

    /**
     * Runs on the shared executor, queued by saveErrorPic. It converts the stored frame, uploads
     * it under its error code, then reports the current stats.
     */
    public class ErrorPicRunnable implements Runnable {
        public byte[] picBytes;
        public int errorCode;

        public ErrorPicRunnable(byte[] picBytes, int errorCode) {
            this.picBytes = picBytes;
            this.errorCode = errorCode;
        }

        @Override
        public void run() {
            DetectController controller = getController();
            // width and height are read from the outer fields when the task runs, so they hold the
            // latest frame size and not the size at queue time.
            Bitmap picBitmap = controller.convertPreviewFrame(picBytes, width, height, 80);
            businessStrategy.uploadErrorImage(errorCode, picBitmap);
            controller.getBuryPoint().reportDetectStats(phase, frameCount, noCarCount, plateIssueCount, stateThreeCount, blurCount, miscCount, tooFarCount, tooCloseCount, lowLightCount);
        }
    }

    /**
     * Runs only when the card's algoModelSwitch is on; otherwise the recording result is ignored.
     * Example: frameTotal 50 and validFrames 40 give 0.8. With a stability ratio of 0.9 this fails
     * and shows the recapture dialog; with 0.7 it keeps the files and moves to upload.
     */
    public final void handleRecordResult(RecordCallback.RecordResult result) {
        DetectController controller = getController();
        if (controller.getCurrentCard().algoModelSwitch) {
            // A frameTotal of zero counts as a failure instead of going into the division.
            if (frameTotal <= 0 || (((float) validFrames / frameTotal) < config.getStabilityRatio())) {
                controller.getBuryPoint().reportRecordFail(recordStartTime, System.currentTimeMillis(), config.getStabilityRatio(), frameTotal, validFrames);
                //播报声音
                playAudioTip("carface_shoot_failed.mp3");
                controller.showTip("", 0);
                OneSdkDialog dialog = controller.getDialog();
                // The dialog's click only reports a retry. Restarting detection is left to the
                // caller.
                dialog.showDetectFailMessageDialog(OneSdkManager.getLocalizedString(R.string.dcf_car_face_capture_fail_recapture), new OneSdkFaceNotifyDialog.CustomClickListener() {
                    @Override
                    public void onClick() {
                        DetectController controller = getController();
                        controller.getBuryPoint().reportRetry(3);
                    }
                });
            } else {
                // Keep the recorded files before navigateUpload, because getVideoFilePath and
                // buildCaptureData read them.
                videoFiles = result.files;
                controller.getBuryPoint().reportRecordSuccess(recordStartTime, System.currentTimeMillis(), config.getStabilityRatio());
                navigateUpload();
            }
        }
    }

    @Override
    public boolean isMirrored() {
        return businessStrategy != null ? businessStrategy.isCustomFlow() : false;
    }

    /**
     * Sets finished before any other step so further frames are dropped. Then it either resets the
     * controller for the confirm-upload page or starts the upload for the current card index.
     */
    public final void navigateUpload() {
        finished = true;
        if (controller.getCurrentCard().confirmUploadPageSwitch) {
            controller.resetState();
        } else {
            businessStrategy.startUpload(controller.getCurrentIndex());
        }
    }

    /**
     * Checks run in a fixed order and the first failure wins: ratio below getSizeRatio (code 3),
     * ratio above getOffsetRatio (code 2), plate score below getBorderRatio (code 4), plate blur
     * above getYawThreshold (code 7), then car completeness below completeScore (code 12).
     * Example: ratio 0.3 with a size ratio of 0.4 takes the first branch, resets stability and
     * plays the code-3 prompt. Every failure resets stability and may queue one error image for
     * its code.
     */
    public final void handleGoodFrame(CarFaceResultBean carFaceResult, byte[] data, int width, int height) {
        if (carFaceResult.detect_result.ratio < config.getSizeRatio()) {

            // The per-reason counters only count once stableReported is set, so the stats describe
            // frames after the first stable detection.
            if (stableReported) tooCloseCount++;
            resetStableCount();

            if (guideResult.errorLogSwitch) saveErrorPic(data, 3);

            showTipAndSound(OneSdkManager.getLocalizedString(R.string.dcf_car_face_tips_too_close_new), 3, "carface_too_far.mp3");
        } else if (carFaceResult.detect_result.ratio > config.getOffsetRatio()) {
            if (stableReported) tooFarCount++;
            resetStableCount();
            if (guideResult.errorLogSwitch)
                saveErrorPic(data, 2);
            showTipAndSound(OneSdkManager.getLocalizedString(R.string.dcf_car_face_tips_too_far_new), 2, "carface_too_close.mp3");
        } else if (carFaceResult.detect_result.platebox.score < config.getBorderRatio()) {

            if (stableReported) plateIssueCount++;

            resetStableCount();
            if (guideResult.errorLogSwitch) saveErrorPic(data, 4);

            showTipAndSound(OneSdkManager.getLocalizedString(R.string.dcf_car_face_tips_not_complete_plate_new), 4, "carface_plate_incomplete.mp3");
        } else if (carFaceResult.quality_result.plate_blur_score > config.getYawThreshold()) {
            if (stableReported) blurCount++;
            resetStableCount();
            if (guideResult.errorLogSwitch) saveErrorPic(data, 7);


            showTipAndSound(OneSdkManager.getLocalizedString(R.string.dcf_car_face_tips_not_clear_plate), 7, "carface_plate_unsharpness.mp3");
        } else if (ApolloHolder.isCarFaceComplete() && !("1".equals(guideResult.gatherType)) && carFaceResult.complete_result.car_complete_score < completeScore) {
            if (stableReported) incompleteCarCount++;
            resetStableCount();
            //不完整
            showTipAndSound(OneSdkManager.getLocalizedString(R.string.dcf_carface_detect_incomplete), 12, "carface_car_incomplete.mp3");
            if (guideResult.errorLogSwitch) saveErrorPic(data, 12);
        } else {
            // Lighting problems only prompt. They do not reset stability, so a dark or bright
            // frame still counts toward capture.
            if (carFaceResult.detect_result.lightness < config.getMinScore()) {
                if (stableReported) lowLightCount++;
                showTipAndSound(OneSdkManager.getLocalizedString(R.string.dcf_car_face_tips_low_lightness), 0, "carface_low_light.mp3");
            } else if (carFaceResult.detect_result.lightness > config.getMaxDistance()) {
                showTipAndSound(OneSdkManager.getLocalizedString(R.string.dcf_car_face_tips_high_lightness), 0, "carface_high_light.mp3");
            }
            // Until focus is reported, each frame sets phase 0, reports focus, prompts, and
            // registers the focus callback again. Any focus change marks the session focused,
            // whatever isFocusing says. The stability check below still runs in the same call.
            if (!focused) {
                phase = 0;
                controller.getBuryPoint().reportFocus(focused);
                showTipAndSound(OneSdkManager.getLocalizedString(R.string.safety_onesdk_tip_in_focus), 0, "carface_focusing_not_move.mp3");
                controller.setFocusCallback(new IFocusCallback() {
                    @Override
                    public void onFocusChanged(boolean isFocusing) {
                        focused = true;
                    }
                });
            }
            // The stable path fires when not yet recording and the count has reached the quality
            // level. It cancels the pending timeout and reports stats before capture.
            if (!recording && checkStableEnough()) {
                DiSafetyThreadManager.getUiHandler().removeCallbacks(timeoutRunnable);
                controller.getBuryPoint().reportFocus(focused);
                controller.getBuryPoint().reportDetectStats(phase, frameCount, noCarCount, plateIssueCount, stateThreeCount, blurCount, miscCount, tooFarCount, tooCloseCount, lowLightCount);

                // A positive videoLength arms recording through the video callback. recording
                // turns true only when onStartRecord fires, so until then each further passing
                // frame takes this branch again and registers the callback again.
                if (getController().getCurrentCard().videoLength> 0) {
                    getController().setVideoCallback(new IVideoCallback() {
                        @Override
                        public void onStartRecord() {
                            //播报声音 开始录制
                            showTip(OneSdkManager.getLocalizedString(R.string.safety_onesdk_recording), 0);
                            getController().showMessage("carface_good_stay_still.mp3");
                            recording = true;
                            recordStartTime = System.currentTimeMillis();
                        }

                        @Override
                        public void onRecordFinished(RecordCallback.RecordResult result) {
                            handleRecordResult(result);
                        }
                    });
                } else {
                    //最好的单帧数据
                    lastFrameBytes = data;
                    // In single-frame mode the current passing frame becomes the result directly,
                    // without comparing scores.
                    lastResult = carFaceResult;
                    // A frame joins the screen-frame selection only when car_exist_score exceeds
                    // config.getCropRatio().
                    if (carFaceResult.screen_result.car_exist_score > config.getCropRatio()) {
                        //选取最好的屏幕帧
                        ScreenFrame[] oldFrames = screenFrames;
                        screenFrames = createHelper().selectTopFrames(screenFrames, carFaceResult, data);
                        if (oldFrames != screenFrames) {
                            appendLog("screenFrames = selectScreenFrame()//不需要录视频");
                        }
                    }
                    // Store the frame size so later conversions of lastFrameBytes and the screen
                    // frames use this frame's dimensions.
                    this.width = width;
                    this.height = height;
                    controller.getBuryPoint().reportCaptureSuccess();
                    navigateUpload();
                }
                // Only the stable path updates lastCheckTime.
                lastCheckTime = System.currentTimeMillis();
            } else {
                // Reached while not yet stable or while already recording. During recording each
                // passing frame raises validFrames.
                if (recording) {
                    validFrames++;
                }
                //留存最好的单帧
                if (lastResult==null ||createHelper().isHigherScore(lastResult, carFaceResult)) {
                    lastResult = carFaceResult;
                    lastFrameBytes = data;
                }
                //当前帧的内容 判断是否选取
                if (carFaceResult.screen_result.car_exist_score > config.getCropRatio()) {
                    //选取最好的屏幕帧
                    ScreenFrame[] oldFrames = screenFrames;
                    screenFrames = createHelper().selectTopFrames(screenFrames, carFaceResult, data);
                    if (oldFrames != screenFrames) {
                        appendLog("screenFrames = selectScreenFrame()//正在录制视频");
                    }
                }
            }
        }
    }

    /**
     * Shows nothing during recording, for empty content, or while audio is playing. While a prompt
     * is playing, the on-screen tip is also left unchanged.
     */
    public void showTipAndSound(String content, int detectType, String soundName) {
        if (recording) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (IMediaPlayer.getInstance().isPlaying()) {
            return;
        }
        showTip(content, detectType);
        DetectController controller = getController();
        controller.showMessage(soundName);
    }

    /**
     * Has no recording check, unlike showTipAndSound, so it can still play after a failed
     * recording.
     */
    public void playAudioTip(String soundName) {
        if (IMediaPlayer.getInstance().isPlaying()) {
            return;
        }
        DetectController controller = getController();
        controller.showMessage(soundName);
    }

    /**
     * Shows the tip without sound. It skips during recording and for empty content.
     */
    public void showTip(String content, int detectType) {
        if (recording) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        DetectController controller = getController();
        controller.showTip(content, detectType);
    }

    /**
     * During recording, a failing frame does not reset the count, so a started recording is not
     * disturbed.
     */
    public final void resetStableCount() {
        if (!recording) {
            stableFrames = 0;
        }
    }

    /**
     * Example with quality level 5: the count climbs to 5 and the fifth call returns true. Later
     * calls keep returning true, without incrementing, until a reset.
     */
    public final boolean checkStableEnough() {
        if (stableFrames < config.getQualityLevel()) {
            stableFrames++;
        }
        return stableFrames >= config.getQualityLevel();
    }

    @Override
    public void onFrame(Bitmap bitmap) {
        // Keeps the latest preview bitmap. When it is non-null, buildCaptureData uses it as the
        // image.
        this.previewBitmap = bitmap;
    }

    @Override
    public void onDetectResult(@NonNull DetectResultBean detectResultBean, byte[] data, int width, int height) {

        // After navigateUpload, all results are ignored until startDetect runs again.
        if (finished) {
            return;
        }
        // Without image saving, only every fifth non-null result goes on. Example: counter values
        // 1 to 4 return early and 5 is processed. The counter rises even when carFaceResultBean is
        // null.
        if (!config.isSaveImage() && detectResultBean != null) {
            //防止图片回调的过多了
            frameCounter++;
            //隔5控制一次
            if (frameCounter % 5 != 0) {
                return;
            }
        }
        // Both the bean and its car-face part are checked despite the annotation.
        if (detectResultBean == null || detectResultBean.carFaceResultBean == null) {
            return;
        }
        // Counted after thinning, so frameTotal and validFrames use the same sampled frames.
        if (recording) {
            // 视频录制过程中 进行帧率统计
            frameTotal++;
        }
        onDetectBytes(detectResultBean, data, width, height);
    }

    /**
     * Result bundle built by buildCaptureData. Fields left unset keep their Java defaults.
     */
    public static class CaptureData {
        public Bitmap image;
        public CarFaceResultBean result;
        public List<File> videoFiles;
        public Bitmap coverImage;
        public int width;
        public int height;
        /**
         * True only when the preview bitmap was used as the image.
         */
        public boolean hasBitmap;
        public boolean decodedFromBytes;
        public int extraCount;
        public ScreenFrame[] screenFrames;
        //车牌坐标
        public float plateXMin;
        /**
         * Plate box coordinates copied from lastResult. They stay 0 when there is no result.
         */
        public float plateXMax;
        public float plateYMin;
        public float plateYMax;
    }


    @Override
    public int getErrorCode() {
        return 2;
    }

    public Bitmap getPreviewBitmap() {
        return previewBitmap;
    }

    /**
     * Image priority: previewBitmap if present. Otherwise lastFrameBytes is converted, then
     * replaced by decoded photoBytes when those are non-empty. width and height are filled only in
     * the fallback path. Each stored screen frame then gets encoded bytes, and a timed-out session
     * adds a cover image from recordBytes.
     */
    public CaptureData buildCaptureData() {
        CaptureData captureData = new CaptureData();
        //检测通过  预览界面等于 识别图 否则根据结果进行获取
        if (previewBitmap != null) {
            captureData.hasBitmap = true;
            captureData.image = previewBitmap;
        } else {
            captureData.height = height;
            captureData.width = width;

            if (lastFrameBytes != null) {
                DetectController controller = getController();
                captureData.image = controller.convertPreviewFrame(lastFrameBytes, width, height, 80);
            }
            if (photoBytes != null && photoBytes.length > 0) {
                captureData.decodedFromBytes = true;
                captureData.image = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
            }
        }

        captureData.result = lastResult;

        // Screen frames are converted with the width and height fields, which are the size of the
        // last frame seen.
        if (screenFrames != null && screenFrames.length > 0) {
            ScreenFrame frame;
            Bitmap bitmap;


            for (int i = 0; i < screenFrames.length; i++) {

                frame = screenFrames[i];
                if (frame == null) {
                    continue;
                }

                bitmap = controller.convertPreviewFrame(frame.imageBytes, width, height, 80);

                Matrix matrix = new Matrix();
                // Copies the whole frame through an identity matrix before encoding.
                Bitmap msImage = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                Bitmap tmpBitmap = msImage;
                byte[] maskBytes = null;
                try {
                    maskBytes = MarkPicHelper.bitmapToBytes(tmpBitmap);
                    if (maskBytes == null) {
                        appendLog("MarkPicHelper.saveAsJpg:" + "null");
                    } else {
                        appendLog("MarkPicHelper.saveAsJpg:" + maskBytes.length);
                    }
                } catch (Throwable t) {
                    appendLog("MarkPicHelper.saveAsJpg:" + tmpBitmap + ":" + t);
                    t.printStackTrace();
                }
                // Stores the result into the shared array, which captureData then references
                // directly.
                ScreenFrame.setMaskBytes(screenFrames[i], maskBytes);
            }
        }
        // recordBytes is the last frame received before the timeout.
        if (timedOut) {
            captureData.coverImage = controller.convertPreviewFrame(recordBytes, width, height, 80);
        }

        captureData.screenFrames = screenFrames;
        appendLog("data.screenFrames = screenFrames:"+(screenFrames==null?"null":screenFrames.length));

        captureData.videoFiles = videoFiles;
        // Without a result, the plate coordinates stay at zero.
        if( lastResult != null){
            captureData.plateXMax = lastResult.detect_result.platebox.xmax;
            captureData.plateXMin = lastResult.detect_result.platebox.xmin;
            captureData.plateYMax = lastResult.detect_result.platebox.ymax;
            captureData.plateYMin = lastResult.detect_result.platebox.ymin;
         }
        return captureData;
    }

    /**
     * Builds a new helper on every call, bound to this strategy.
     */
    public final DetectHelper createHelper() {
        return new CarfaceDetectHelper(this);
    }

    public final void appendLog(String log) {
        // Each entry is prefixed with a newline and a comma. startDetect clears the buffer.
        debugLog.append("\n,").append(log);
    }

    public String getDebugLog() {
        return debugLog.toString();
    }

    /**
     * A candidate screen frame: raw preview bytes with their result. maskBytes is filled in
     * buildCaptureData.
     */
    public static class ScreenFrame {
        public CarFaceResultBean result;
        public byte[] imageBytes;
        public byte[] maskBytes;

        public ScreenFrame(CarFaceResultBean result, byte[] data) {
            this.result = result;
            this.imageBytes = data;
        }

        /**
         * Returns its argument unchanged, after storing it on the frame.
         */
        public static byte[] setMaskBytes(ScreenFrame frame, byte[] maskBytes) {
            frame.maskBytes = maskBytes;
            return maskBytes;
        }

        public byte[] getMaskBytes() {
            return maskBytes;
        }
    }

    // 保存当前帧及尺寸后交给 handleDetectResult 判断
    public final void onDetectBytes(DetectResultBean result, byte[] data, int width, int height) {
        // A null result is dropped before any frame state is touched.
        if (result == null) {
            return;
        }
        // Stored for every processed frame, whatever its state, so a timeout always has the latest
        // frame for the cover image.
        recordBytes = data;
        this.height = height;
        this.width = width;

        CarFaceResultBean carFaceResult = result.carFaceResultBean;
        handleDetectResult(data, width, height, carFaceResult);

    }

    /**
     * detect_state 0 and 1 reset the consecutive and stability counts with a prompt. State 2
     * counts toward a stable report and goes to handleGoodFrame. State 3 depends on the config's
     * model path. Any other value only raises frameCount.
     */
    public final void handleDetectResult(byte[] data, int width, int height, CarFaceResultBean carFaceResult) {
        // Counts only after the first stable report, matching the per-reason counters.
        if(stableReported) frameCount++;

        switch (carFaceResult.detect_result.detect_state) {
            case 0: //识别为非车

                consecutiveCount = 0;
                if(stableReported) noCarCount++;

                resetStableCount();
                // Lighting decides the code here: low light gives code 10, otherwise code 8 with
                // the no-car prompt.
                if (carFaceResult.detect_result.lightness < config.getMinScore()) {
                    showTipAndSound(OneSdkManager.getLocalizedString(R.string.dcf_car_face_tips_low_lightness), 10, "carface_low_light.mp3");
                    if (guideResult.errorLogSwitch) saveErrorPic(data, 10);
                } else {
                    showTipAndSound( "未识别到车", 8, "carface_no_car.mp3");
                    if (guideResult.errorLogSwitch) saveErrorPic(data, 8);
                }
                break;
            case 1: //未识别到车牌
                consecutiveCount = 0;
                if(stableReported) plateIssueCount++;
                resetStableCount();
                // Dark frames use code 9, and other frames with no plate use code 1.
                if (carFaceResult.detect_result.lightness < config.getMinScore()) {
                    showTipAndSound(OneSdkManager.getLocalizedString(R.string.dcf_car_face_tips_too_dark), 9, "carface_low_light.mp3");
                    if (guideResult.errorLogSwitch) saveErrorPic(data, 9);
                } else {
                    //车牌未识别到
                    showTipAndSound(OneSdkManager.getLocalizedString(R.string.dcf_car_face_tips_not_detect_plate_new), 1, "carface_not_detect_plate.mp3");
                    if (guideResult.errorLogSwitch) saveErrorPic(data, 1);
                }
                break;
            case 2: //车和车牌都识别到  或者全景车合格
                // Example: states 2, 2, 2 send the stable report on the third frame. A state 0, 1
                // or 3 in between sets the count back to zero. The report is sent at most once per
                // session.
                if (++consecutiveCount >= 3 && !stableReported) {
                    stableReported = true;
                    BuryPoint buryPoint = controller.getBuryPoint();
                    buryPoint.reportStableDetect(
                            carFaceResult.detect_result.detect_state,
                            carFaceResult.detect_result.carbox.head_score,
                            carFaceResult.detect_result.carbox.tail_score,
                            carFaceResult.detect_result.platebox.score,
                            carFaceResult.quality_result.plate_blur_score,
                            carFaceResult.quality_result.plate_incomplete_score);
                }
                handleGoodFrame(carFaceResult, data, width, height);
                break;

            case 3: //车头/车尾
                // State 3 always clears the consecutive count, even when the frame later passes to
                // handleGoodFrame.
                consecutiveCount = 0;
                if (stableReported) stateThreeCount++;
                // With checking off, the "车头" and "车尾" paths reject a low head or tail score with
                // code 11. With checking on, or with the "是否为车" path, the frame goes on when
                // either score reaches the position ratio. A frame that matches none of these
                // branches gets no tip and does not change stability.
                if (!config.isEnableCheck() && config.getModelPath().equals("车头") && carFaceResult.detect_result.carbox.head_score < config.getPositionRatio()) {
                    resetStableCount();
                    if (guideResult.errorLogSwitch) saveErrorPic(data, 11);
                    showTipAndSound(OneSdkManager.getLocalizedString(R.string.dcf_car_face_tips_head_new), 11, "carface_shoot_front.mp3");
                } else if (!config.isEnableCheck() && config.getModelPath().equals("车尾") && carFaceResult.detect_result.carbox.tail_score < config.getPositionRatio()) {
                    resetStableCount();
                    if (guideResult.errorLogSwitch) saveErrorPic(data, 11);
                    showTipAndSound(OneSdkManager.getLocalizedString(R.string.dcf_car_face_tips_tail_new), 11, "carface_shoot_rear.mp3");
                } else if (config.isEnableCheck() || config.getModelPath().equals("是否为车")) {
                    if (carFaceResult.detect_result.carbox.head_score >= config.getPositionRatio() || carFaceResult.detect_result.carbox.tail_score >= config.getPositionRatio()) {
                        handleGoodFrame(carFaceResult, data, width, height);
                    }
                }
                break;
        }
    }

    @Override
    public Bitmap getLastBitmap() {
        // Prefers the best frame bytes over the captured photo, the reverse of buildCaptureData.
        // The transformed result is cached for getCroppedBitmap.
        if (lastFrameBytes != null) {
            Bitmap bmpImg = controller.convertPreviewFrame(lastFrameBytes, width, height, 100);
            bmpImg = controller.transformBitmap(bmpImg);
            processedBitmap = bmpImg;
            return bmpImg;
        } else if (photoBytes != null) {
            Bitmap bmpImg = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
            bmpImg = controller.transformBitmap(bmpImg);
            processedBitmap = bmpImg;
            return bmpImg;
        }
        processedBitmap = null;
        return null;
    }

    @Override
    public Bitmap getCroppedBitmap() {
        // Returns whatever the last getLastBitmap call cached, or null before any call.
        return processedBitmap;
    }

    @Override
    public DetectModel[] getModels() {
        // The complete model is added under the same condition that enables the completeness check
        // in handleGoodFrame.
        if (!ApolloHolder.isCarFaceComplete() || "1".equals(guideResult.gatherType)) {
            return new DetectModel[]{DetectModel.DetectModelType, DetectModel.ScreenModelType, DetectModel.QualityModelType};
        }
        return new DetectModel[]{DetectModel.DetectModelType, DetectModel.ScreenModelType, DetectModel.QualityModelType, DetectModel.CompleteModelType};
    }

    public  String getVideoFilePath() {
        // Only the first recorded file is returned. It is null when nothing was recorded.
        if (videoFiles != null && !videoFiles.isEmpty()) {
            return videoFiles.get(0).getPath();
        }
        return null;
    }

    @Override
    public void onStart() {
        // Cancels the pending timeout and reports the current stats.
        DiSafetyThreadManager.getUiHandler().removeCallbacks(timeoutRunnable);
        controller.getBuryPoint().reportDetectStats(phase, frameCount, noCarCount, plateIssueCount, stateThreeCount, blurCount, miscCount, tooFarCount, tooCloseCount, lowLightCount);
    }

    @Override
    public void onStop() {
        DetectController controller = getController();
        // The photo callback stores the captured bytes and goes straight to upload, as the
        // single-frame path does.
        controller.setPhotoCallback(new IPhotoCallback() {
            @Override
            public void onPhotoCaptured(CaptureCallback.CaptureResult result) {
                photoBytes = result.data;
                DetectController controller = getController();
                controller.getBuryPoint().reportCaptureSuccess();
                navigateUpload();
            }
        });
    }

    /**
     * Posted by startDetect. When it fires it marks the session timed out, starts upload, reports
     * stats with phase 1, and updates the persisted timeout counters.
     */
    public Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // timedOut makes buildCaptureData add a cover image taken from recordBytes.
            timedOut = true;
            businessStrategy.startUpload(controller.getCurrentIndex());
            phase = 1;
            controller.getBuryPoint().reportDetectStats(phase, frameCount, noCarCount, plateIssueCount, stateThreeCount, blurCount, miscCount, tooFarCount, tooCloseCount, lowLightCount);

            // The persisted counters are updated only when strategyDegrade is not 412.
            int guideResponse = guideResult.strategyDegrade;
            if (guideResponse != 412) {
                SPHelper helper = OneSdkManager.getSpHelper();
                //根据服务器返回的降级信息 触发降级策略
                int timeoutCount = (Integer) helper.getValue("timeout_count", 0);
                // Example: counts 0, 1 and 2 each go up by one. At 3, not yet degraded,
                // degrade_state is set with a timestamp and the count stays at 3. On the next
                // timeout, 3 rises to 4. At 4 and above nothing changes.
                if (timeoutCount >= 3
                        && (!(Boolean) helper.getValue("degrade_state", Boolean.FALSE))) {
                    helper.put("degrade_state", Boolean.TRUE);
                    helper.put("degradefirst_time", System.currentTimeMillis());
                    helper.applyChanges();
                } else if (timeoutCount <= 3) {
                    // The first timeout time is written only while it is still zero.
                    if (((Long) helper.getValue("firsttimeout_time", Long.valueOf(0L))).longValue() == 0L) {
                        helper.put("firsttimeout_time", System.currentTimeMillis()).applyChanges();
                    }
                    helper.put("timeout_count", timeoutCount + 1).applyChanges();
                }
            }
        }
    };
    /**
     * Set to 0 while focusing, 1 on timeout and 2 on error, and sent with every stats report.
     */
    public int phase;

    /**
     * Consecutive state-2 frames. Any other handled state resets it to zero.
     */
    public int consecutiveCount;
    /**
     * Turns true after three consecutive state-2 frames and gates all per-reason counters.
     */
    public boolean stableReported;
    public int frameCount;
    public int noCarCount;
    public int plateIssueCount;
    public int stateThreeCount;
    public int blurCount;
    public int incompleteCarCount;
    public int miscCount;
    public int tooFarCount;
    public int tooCloseCount;
    /**
     * Minimum car_complete_score a frame must reach when the completeness check is active.
     */
    public float completeScore;
    public int lowLightCount;
    /**
     * completeScore comes from the toggle's "completeScore" parameter and falls back to 0.5 when
     * the parameter is missing or cannot be parsed. When the toggle itself is null, the field
     * keeps its default of 0.
     */
    public CarfaceDetectStrategy(CarfaceBusinessStrategy bs, CarfaceConfig cfg, CarfaceGuideResponseResult result) {
        businessStrategy = bs;
        config = cfg;
        guideResult = result;
        if (ApolloHolder.isCarFaceComplete() && !"1".equals(result.gatherType)) {
            IToggle baseConfigToggle = Apollo.getToggle("OneSDK_CarFace_complete", false);
            if (baseConfigToggle != null) {
                float score = 0.5f;
                IExperiment baseConfigExperiment = baseConfigToggle.getExperiment();
                try {
                    score = Float.valueOf((baseConfigExperiment != null && baseConfigExperiment.getParam("completeScore", "0.5") != null) ? baseConfigExperiment.getParam("completeScore", "0.5") : "0.5");
                } catch (Exception exception) {
                    score = 0.5f;
                }
                completeScore = score;
            }
        } else {
            completeScore = 0.5f;
        }
    }

    @Override
    public void startDetect() {
        // Resets the per-session state. errorPicSent, photoBytes, previewBitmap, recordBytes,
        // processedBitmap and phase are not cleared here.
        debugLog.setLength(0);
        frameCounter = 0;
        frameTotal = 0;
        recording = false;
        validFrames = 0;
        height = 0;
        width = 0;
        videoFiles = null;
        timedOut = false;
        finished = false;
        focused = false;
        lastFrameBytes = null;
        lastResult = null;
        screenFrames = null;
        recordStartTime = 0;
        consecutiveCount = 0;
        stableReported = false;
        frameCount = 0;
        noCarCount = 0;
        plateIssueCount = 0;
        stateThreeCount = 0;
        blurCount = 0;
        incompleteCarCount = 0;
        miscCount = 0;
        tooFarCount = 0;
        tooCloseCount = 0;
        lowLightCount = 0;
        // A doubleFlashSwitch of "0" selects the double-flash tip, and any other value selects the
        // normal tip.
        getController().showTip(OneSdkManager.getLocalizedString("0".equals(guideResult.doubleFlashSwitch) ?
                R.string.dcf_car_face_tips_doubleflash :
                R.string.dcf_car_face_tips_normal), 0);
        // Removing before posting leaves at most one timeout pending.
        DiSafetyThreadManager.getUiHandler().removeCallbacks(timeoutRunnable);
        // Single-shot flows get no timeout at all.
        if (businessStrategy.isSingleShot()) {
            return;
        }
        DiSafetyThreadManager.getUiHandler().postDelayed(timeoutRunnable, getController().getCurrentCard().timeOutSec);
    }

    @Override
    public void stopDetect() {
        // Only the timeout is cancelled. Session state stays until the next startDetect.
        DiSafetyThreadManager.getUiHandler().removeCallbacks(timeoutRunnable);
    }

    @Override
    public void reportError(OneSdkError error, JSONObject result) {
        // Sets phase 2 and reports stats, then clears the sent-error set so the next session can
        // queue error images again.
        super.reportError(error, result);
        phase = 2;
        controller.getBuryPoint().reportDetectStats(phase, frameCount, noCarCount, plateIssueCount, stateThreeCount, blurCount, miscCount, tooFarCount, tooCloseCount, lowLightCount);
        errorPicSent.clear();
    }

    @Override
    public int findCardIndex(GuideResponseResult.Card cardData) {
        // The returned index follows the same feature and gatherType condition as getModels.
        if (!ApolloHolder.isCarFaceComplete() || "1".equals(guideResult.gatherType)) {
            return 2;
        }
        return 6;
    }

    /**
     * Queues at most one image per error code until reportError clears the set. The conversion and
     * upload run on the background executor.
     */
    public final void saveErrorPic(byte[] frameData, int errorCode) {
        if (!errorPicSent.containsKey(errorCode)) {
            errorPicSent.put(errorCode, true);
            DiSafetyThreadManager.getExecutor().execute(new CarfaceDetectStrategy.ErrorPicRunnable(frameData, errorCode));
        }
    }
}
