/*
 * Drives the guide page shown before capture: attachView pushes the card settings in params onto
 * the view, and the view's taps come back through the listener methods here. The start button asks
 * the shared DetectProcess for camera permission when params.showTitle is set, then starts
 * detection for params.stage. The album path picks an image, resizes it on a background thread and
 * posts the result to the main thread, finishing the activity on success. Errors, the exit dialog
 * and user exit all go through showError, which tracks the code, finishes the activity and reports
 * to OneSdkManager. The voice switch is kept in shared preferences per business type and gates
 * every audio clip.
 */
package com.didi.safety.onesdk.business.guide;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.R;
import com.didi.safety.onesdk.business.BuryPoint;
import com.didi.safety.onesdk.business.DetectController;
import com.didi.safety.onesdk.business.OneSdkDialog;
import com.didi.safety.onesdk.business.base.PageParams;
import com.didi.safety.onesdk.business.callback.IFocusCallback;
import com.didi.safety.onesdk.business.callback.IPhotoCallback;
import com.didi.safety.onesdk.business.callback.IVideoCallback;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.config.PhotoFrameConfig;
import com.didi.safety.onesdk.manager.DetectProcess;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.ui.OneSdkFaceNotifyDialog;
import com.didi.safety.onesdk.util.ImageResizer;
import com.didi.safety.onesdk.util.OneStatusBarUtil;
import com.didi.safety.onesdk.util.ResourceUtil;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;
import com.didichuxing.dfbasesdk.utils.IMediaPlayer;
import com.didichuxing.dfbasesdk.utils.WebviewActUtils;
import com.didichuxing.omega.sdk.Omega;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GuidePresenterImpl extends BaseGuidePresenter implements DetectController {

    /**
     * Page configuration; its card holds the switches, texts and URLs read throughout, and it is
     * dereferenced without checks, so it must be non-null before attachView.
     */
    public PageParams params;
    /**
     * Album taps since the last onPause; a value of 1 selects the gallery picker and 2 or more the
     * content chooser, and the count is also sent with the click tracking.
     */
    public int pickCount = 0;
    public FragmentActivity activity;
    /**
     * Set by attachView; the voice toggle, album, link and start methods read it, so calling them
     * before a view is attached throws a NullPointerException.
     */
    public IGuideView view;

    public GuidePresenterImpl(FragmentActivity activity, PageParams params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void setCurrentIndex(int mIndex) {
        // The index goes straight to OneStatusBarUtil.setStatusBarColor; with no activity the call
        // is skipped.
        Activity activity = this.activity;
        if (activity != null) {
            OneStatusBarUtil.setStatusBarColor(activity.getWindow(), mIndex);
        }
    }

    @Override
    public int getCurrentIndex() {
        // The stage from the page params; it is also the index handed to the permission request in
        // onStartShoot.
        return params.stage;
    }

    @Override
    public void onCloseClick() {
        // Tracking comes first; whether the page actually exits is left to the dialog.
        getBuryPoint().trackCloseClick();
        showExitDialog();
    }

    @Override
    public void setRecording(boolean recording) {
    }

    @Override
    public void setBackEnabled(boolean enabled) {
    }

    @Override
    public void retryDetect() {

    }

    @Override
    public void addAnimatorListener(Animator.AnimatorListener listener) {

    }

    @Override
    public void resetCapture() {

    }

    @Override
    public void attachView(IGuideView view) {
        // For HorizontalGuideViewImpl the view must already be bound, since the setters below
        // touch its widgets.
        this.view = view;
        getBuryPoint().trackPageEnter();
        // Colours are applied before setVoiceOn because HorizontalGuideViewImpl.setVoiceOn reads
        // the theme colour saved here; swapping these lines would dereference a null colour when
        // voice is on.
        view.applyViewColor(params.card.viewColor);
        view.setVoiceOn(isVoiceBroadcastEnabled());
        view.setVoiceVisible(params.card.voicebroadcastSwitch);
        view.setCardDescription(params.card.cardImgDesc);
        view.setHintTitle(params.card.hintWritingTitle);
        view.setHintText(params.card.hintWriting);
        view.setExampleUrl(params.card.previewUrl);
        view.setOutlineUrl(params.card.guidePageFrameUrl);
        // The same cardImgDesc feeds both the card description and the certificate-type text.
        view.setCertificateType(params.card.cardImgDesc);
        view.setLinkWriting(params.card.linkWriting);
        view.setAlbumVisible(params.card.albumUploadSwitch);
        view.setRedirectText(params.card.guideRedirectWriting);
        if (params.card.albumUploadSwitch) {
            // Voice-state code: 0 when the card hides the voice switch, else 1 if broadcast is on
            // and 2 if off; e.g. switch shown and muted gives 2. Unlike the other tracking calls,
            // this one reads the card flag rather than the view's visibility.
            getBuryPoint().trackAlbumButtonShow(params.card.voicebroadcastSwitch ? isVoiceBroadcastEnabled() ? 1 : 2 : 0);
        }
    }

    @Override
    public void setPhotoCallback(IPhotoCallback callback) {
    }

    @Override
    public void setFocusCallback(IFocusCallback callback) {
    }

    @Override
    public void setVideoCallback(IVideoCallback callback) {
    }

    @Override
    public void setLoadingVisible(boolean loadingVisible) {

    }

    @Override
    public void requestPermissions(String[] permissions) {
    }

    @Override
    public void showTip(String tip, int duration) {
    }

    @Override
    public void setCameraFlash(boolean capturing) {
    }

    @Override
    public void showError(OneSdkError error, JSONObject extra) {
        // Error and finish are tracked with the same code, then the activity is finished before
        // OneSdkManager is told; reportError and the exit dialog both end up here.
        getBuryPoint().trackError(error.code);
        getBuryPoint().trackFinish(error.code);
        onCardCompleted();
        OneSdkManager.exitAndCallbackBiz(error, extra);

    }

    @Override
    public void onCardCompleted() {
        // Finishing the host activity is the only action; the success and error paths both pass
        // through here.
        activity.finish();
    }

    @Override
    public void showMessage(String audio) {
        // Goes through playAudio, so nothing plays unless both the card's and the user's voice
        // switch are on.
        playAudio(audio, null);
    }

    @Override
    public void finishDetect() {
    }

    @Override
    public void onCameraReady() {

    }

    @Override
    public void onDetectFinished() {

    }

    @Override
    public void onStartShoot() {
        // Click tracking runs on every start attempt, before any permission or state check.
        reportVoiceState();
        Map<String, Object> map = new HashMap<>();
        // OCR clicks also carry the card name as ocr_type.
        if (params.bizType == BIZ_TYPE.TYPE_OCR) {
            map.put("ocr_type", params.card.cardName);
        }
        Omega.trackEvent("pub_sstg_onesdk_guide_ck", OneSdkManager.buildCommonParams(map));
        // With showTitle set, detection waits for the permission callback; otherwise it starts at
        // once without asking.
        if (params.showTitle) {
            if (null == OneSdkManager.getDetectProcess()) {
                reportError(OneSdkError.STATE_ERROR);
            } else {
                // This second getDetectProcess call is guarded by the null check just above.
                OneSdkManager.getDetectProcess().requestPermission(getCurrentIndex(), new DetectProcess.PermissionCallback() {

                    @Override
                    public void onSuccess() {
                        startDetectProcess();
                    }

                    @Override
                    public void onStatus(int status, String msg) {
                        // Statuses 0 to 3 map to tracked codes 0, SUCCESS,
                        // CAMERA_PERMISSION_DENIED and -1 with the message; any other status is
                        // not tracked.
                        if (status == 0) {
                            getBuryPoint().trackPermissionResult(0, null);
                        } else if (1 == status) {
                            getBuryPoint().trackPermissionResult(OneSdkError.SUCCESS.code, null);
                        } else if (2 == status) {
                            getBuryPoint().trackPermissionResult(OneSdkError.CAMERA_PERMISSION_DENIED.code, null);
                        } else if (3 == status) {
                            getBuryPoint().trackPermissionResult(-1, msg);
                        }

                    }

                    @Override
                    public void onError(OneSdkError error) {
                        // A denied camera permission is only tracked and leaves the guide page
                        // open; any other error exits through reportError.
                        if (OneSdkError.CAMERA_PERMISSION_DENIED.code == error.code) {
                            getBuryPoint().trackError(error.code);
                        } else {
                            reportError(error);
                        }
                    }
                });
            }
        } else {
            startDetectProcess();
        }
    }

    public void onCaptureFinished() {
        // Called after a successful album image, so a picked photo ends the guide page.
        onCardCompleted();
    }

    @Override
    public void showHint(String hint) {
    }

    @Override
    public float computeScore(int previewWidth, int previewHeight, float inputLeft, float inputTop, float inputRight, float inputBottom) {
        return 0;
    }

    @Override
    public boolean checkInBounds(int previewWidth, int previewHeight, float inputLeft, float inputTop, float inputRight, float inputBottom) {
        return false;
    }

    @Override
    public void speak(String content) {
    }

    @Override
    public Bitmap transformBitmap(Bitmap photo) {
        return null;
    }

    @Override
    public Bitmap convertPreviewFrame(byte[] fram, int w, int h, int angle) {
        return null;
    }

    @Override
    public void handleUri(Uri imageUri) {
    }

    @Override
    public void onRetake() {
    }

    @Override
    public boolean isDetecting() {
        // Reports the card's algorithm switch, not whether detection is running.
        return params.card.algoModelSwitch;
    }

    @Override
    public DetectController getDetectController() {
        return this;
    }

    @Override
    public void resetState() {
    }

    public void restartDetect() {
        // Same call as startDetectProcess but with true as the last argument and no null check;
        // onAlbumResult checks getDetectProcess before calling it.
        OneSdkManager.getDetectProcess().startDetectionWithActivity(params.stage, activity, true);
    }

    public final void startDetectProcess() {
        // Without a DetectProcess the page exits with STATE_ERROR instead of starting.
        if (OneSdkManager.getDetectProcess() == null) {
            reportError(OneSdkError.STATE_ERROR);
        } else {
            OneSdkManager.getDetectProcess().startDetectionWithActivity(params.stage, activity, false);
        }
    }

    @Override
    public void showFragment(Fragment fragment) {
    }

    private void reportError(OneSdkError error) {
        // No extra data is passed, so exitAndCallbackBiz receives a null extra.
        showError(error, null);
    }

    @Override
    public void onVoiceToggle() {
        // Read before the write, so the branch below sees the old state: muting (was on) also
        // resets the shared media player, while unmuting starts nothing.
        boolean isVoice = isVoiceBroadcastEnabled();
        saveVoiceSwitch(!isVoice);
        view.setVoiceOn(!isVoice);
        if (isVoice) {
            IMediaPlayer.getInstance().reset();
        }
        getBuryPoint().trackVoiceClick();
    }

    @Override
    public void openAlbum(Activity activity) {
        // Counted and tracked before the launch, so a failed launch still advances the picker
        // choice.
        pickCount++;
        BuryPoint buryPoint = getBuryPoint();
        int g = view.isVoiceVisible() ? isVoiceBroadcastEnabled() ? 1 : 2 : 0;
        buryPoint.trackAlbumClick(g, pickCount);
        try {
            Intent intent;
            // the first pick uses the gallery picker, later ones the generic content chooser
            if (pickCount < 2) {
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
            }
            // Request code 4 tags the pick; any Throwable from building or launching the chooser
            // is caught and ignored, leaving only the tracking behind.
            activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 4);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onAlbumResult(Uri imageUri, int resultCode) {
        // The detect process is checked first because the success branch restarts detection
        // through restartDetect, which does not check it.
        if (null == OneSdkManager.getDetectProcess()) {
            reportError(OneSdkError.STATE_ERROR);
        } else {
            // Success needs both a URI and RESULT_OK; RESULT_OK with a null URI falls through to
            // the last branch and is tracked as 100001.
            if (imageUri != null && Activity.RESULT_OK == resultCode) {
                //选择图片成功
                BuryPoint buryPoint = getBuryPoint();
                int g = view.isVoiceVisible() ? isVoiceBroadcastEnabled() ? 1 : 2 : 0;
                buryPoint.trackAlbumResult(g, 100000);
                // Detection is restarted before the image is loaded; loading then continues
                // asynchronously.
                restartDetect();
                loadAlbumImage(imageUri);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                //取消选择图片
                BuryPoint buryPoint = getBuryPoint();
                int g = view.isVoiceVisible() ? isVoiceBroadcastEnabled() ? 1 : 2 : 0;
                buryPoint.trackAlbumResult(g, 100002);

            } else {
                //其它未知操作
                BuryPoint buryPoint = getBuryPoint();
                int g = view.isVoiceVisible() ? isVoiceBroadcastEnabled() ? 1 : 2 : 0;
                buryPoint.trackAlbumResult(g, 100001);

            }
        }
    }

    public final void loadAlbumImage(final Uri imageUri) {
        // Decoding and resizing run on the background handler; every branch of run ends in
        // dispatchCaptureResult, failures included.
        DiSafetyThreadManager.getBackgroundHandler().post(
                new Runnable() {
                    @Override
                    public void run() {
                        Bitmap photo = null;
                        int lastQuality = 0;
                        if (imageUri != null) {
                            String errmsg = null;
                            // The resizer's bounds come from the card's album upload length and
                            // size settings.
                            ImageResizer sResizer = new ImageResizer(activity, params.card.albumUploadImgLength, params.card.albumUploadImgSize);
                            try {
                                photo = sResizer.processImage(imageUri);
                            } catch (Throwable e) {
                                // Keeps the exception text for the error tracking below; with no
                                // exception it stays null, so the tracked text ends in ",null".
                                errmsg = e + "";
                                e.printStackTrace();
                            }
                            if (photo == null) {
                                getBuryPoint().trackAlbumImageError(sResizer.getTrace() + "," + errmsg);
                            }
                            // Quality is read even when decoding failed; it is only used on the
                            // success path.
                            lastQuality = sResizer.getCompressQuality();
                        } else {
                            // A null URI skips resizing, so photo stays null and quality 0, and
                            // the main thread takes the failure branch.
                            getBuryPoint().trackAlbumImageError("imageUri=null");
                        }
                        dispatchCaptureResult(imageUri, photo, lastQuality);
                    }
                }
        );
    }

    public final void dispatchCaptureResult(final Uri imageUri, final Bitmap photo, final int quality) {
        // Posted to the main handler so the view callbacks run on the UI thread.
        DiSafetyThreadManager.getMainHandler().post(
                new Runnable() {
                    @Override
                    public void run() {
                        if (photo == null) {
                            // onCaptureFailed and onImageCaptured are the empty base versions in
                            // this class, so overriding them is how a subclass reacts; success
                            // still finishes the activity through onCaptureFinished.
                            onCaptureFailed();
                            getBuryPoint().trackImageLoadFailed();
                        } else {
                            onImageCaptured(imageUri, photo, quality);
                            onCaptureFinished();
                        }
                    }
                }
        );
    }

    public void showExitDialog() {
        // Only the second listener is given, and it exits with USER_EXIT; the other button gets
        // null.
        showDialog(null, new OneSdkFaceNotifyDialog.CustomClickListener() {
            @Override
            public void onClick() {
                reportError(OneSdkError.USER_EXIT);
            }
        });
    }

    @Override
    public void onPause() {
        // Resetting the pick count makes the next album pick use the gallery picker again; the
        // shared media player is reset too.
        pickCount = 0;
        IMediaPlayer.getInstance().reset();
    }

    @Override
    public void onResume() {
        // getVoiceText returns null in this class; overriding it sets the clip name replayed on
        // each resume.
        showMessage(getVoiceText());
    }

    public void showDialog(OneSdkFaceNotifyDialog.CustomClickListener positiveListener,
                           OneSdkFaceNotifyDialog.CustomClickListener negativeListener) {
        // getDialog builds a fresh dialog on every call, so repeated calls create separate
        // dialogs.
        OneSdkDialog dialog = getDialog();
        dialog.showQuitCaptureDialog(positiveListener, negativeListener);
    }

    @Override
    public OneSdkDialog getDialog() {
        // Same business parameters as getBuryPoint except realTimeUpload, and the page id comes
        // from getPageId, so an override changes it here but not in getBuryPoint.
        BuryPoint.BusinessParam p = new BuryPoint.BusinessParam();
        p.title = params.title;
        p.subtitle = params.subtitle;
        p.requestCode = params.requestCode;
        p.tips = params.tips;
        p.cardName = params.card.cardName;
        p.algoModelSwitch = params.card.algoModelSwitch ? 1 : 0;
        p.alivePlan = params.card.alivePlan;
        p.pageId = getPageId();
        // The card's theme colour string is parsed with df_theme_color as the fallback.
        return new OneSdkDialog(activity).setBusinessParam(p).
                setTextColor(ViewColorUtils.parseColor(params.card.viewColor.themeColor,
                        activity.getResources().getColor(R.color.df_theme_color)));
    }

    @Override
    public BuryPoint getBuryPoint() {
        // A new BuryPoint is built on every call from the current params, so a changed card is
        // picked up by the next tracking call.
        BuryPoint.BusinessParam p = new BuryPoint.BusinessParam();
        p.title = params.title;
        p.subtitle = params.subtitle;
        p.requestCode = params.requestCode;
        p.tips = params.tips;
        p.cardName = params.card.cardName;
        p.algoModelSwitch = params.card.algoModelSwitch ? 1 : 0;
        p.alivePlan = params.card.alivePlan;
        p.realTimeUpload = params.card.isRealTimeUpload;
        p.pageId = "guidepg";
        return new BuryPoint(p);
    }

    @Override
    public String getPageId() {
        return "guidepg";
    }

    @Override
    public void onLinkClick() {
        getBuryPoint().trackLinkClick(view.isVoiceVisible() ? isVoiceBroadcastEnabled() ? 1 : 2 : 0);
        // Checks params.card but opens getCurrentCard(), which returns the same card here; an
        // override of getCurrentCard would make them differ. The click is tracked even when there
        // is no link.
        if (!TextUtils.isEmpty(params.card.linkAddress)) {
            WebviewActUtils.openUrl(activity, getCurrentCard().linkAddress);
        }
    }

    private String voiceSwitchKey() {
        // One stored switch per business type, keyed by its toString(): "voiceOn_" followed by the
        // type's text.
        return "voiceOn_" + params.bizType.toString();
    }

    @Override
    public boolean isVoiceBroadcastEnabled() {
        // CAR_FACE and both OCR types default to on, every other type to off.
        if (params.bizType == BIZ_TYPE.TYPE_CAR_FACE) {
            return (boolean) OneSdkManager.getSpHelper().get(voiceSwitchKey(), Boolean.TRUE);
        } else if (params.bizType == BIZ_TYPE.TYPE_OCR) {
            boolean wasOn = (boolean) OneSdkManager.getSpHelper().get(voiceSwitchKey(), Boolean.TRUE);
            // The OCR types write the read value back, so the first read persists the default;
            // calling this method therefore writes to storage for those types.
            saveVoiceSwitch(wasOn);
            return wasOn;
        } else if (params.bizType == BIZ_TYPE.TYPE_GLOBAL_OCR) {
            boolean wasOn = (boolean) OneSdkManager.getSpHelper().get(voiceSwitchKey(), Boolean.TRUE);
            saveVoiceSwitch(wasOn);
            return wasOn;
        } else {
            return (boolean) OneSdkManager.getSpHelper().get(voiceSwitchKey(), Boolean.FALSE);
        }
    }

    public void reportVoiceState() {
        // Same 0/1/2 voice-state code as the album tracking, here based on the view's actual
        // visibility.
        int voice_state = view.isVoiceVisible() ? isVoiceBroadcastEnabled() ? 1 : 2 : 0;
        getBuryPoint().trackStartClick(voice_state);
    }

    public void saveVoiceSwitch(boolean desiredState) {
        // Writes the key that isVoiceBroadcastEnabled reads.
        OneSdkManager.getSpHelper().put(voiceSwitchKey(), desiredState).apply();
    }

    @Override
    public PhotoFrameConfig getPhotoFrameConfig() {
        return null;
    }

    @Override
    public GuideResponseResult.Card getCurrentCard() {
        return params.card;
    }

    public String getVoiceText() {
        return null;
    }

    @Override
    public void playAudio(String audio, MediaPlayer.OnCompletionListener onCompletionListener) {

        // Both the card's switch and the user's stored switch must be on; otherwise the call does
        // nothing.
        if (params.card.voicebroadcastSwitch && isVoiceBroadcastEnabled()) {
            int audioRes = ResourceUtil.getResourceId(params.bizType, audio);
            // A non-negative id is played as a bundled raw resource; otherwise the name is
            // resolved to a file path that is played only if the file exists.
            if (audioRes >= 0) {
                IMediaPlayer.getInstance().playRawResource(audioRes);
                if (onCompletionListener != null) {
                    IMediaPlayer.getInstance().setPlayCompletionListener(onCompletionListener);
                }
            } else {
                String audioUrl = ResourceUtil.getResourcePath(params.bizType, audio);
                if (!TextUtils.isEmpty(audioUrl)) {
                    boolean isExist = false;
                    try {
                        // A failing existence check counts as a missing file, so nothing plays.
                        isExist = new File(audioUrl).exists();
                    } catch (Throwable ignore) {
                    }
                    if (isExist) {
                        IMediaPlayer.getInstance().playUrl(audioUrl);
                        if (onCompletionListener != null) {
                            IMediaPlayer.getInstance().setPlayCompletionListener(onCompletionListener);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onSettingsClick() {

    }

    @Override
    public DiSafetyLoading getLoading() {
        // A new loading object is returned on every call.
        return new DiSafetyLoading(activity).setLoadingDrawable(R.drawable.safety_onesdk_loading);
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the close button but without the close tracking.
        showExitDialog();
    }

    @Override
    public void onDestroy() {

    }
}
