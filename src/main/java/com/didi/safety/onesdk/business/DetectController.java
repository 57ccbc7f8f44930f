/*
 * Contract between a business strategy and the capture screen, covering the current card and
 * index, dialogs, loading, messages, camera and audio controls, callbacks and tracking.
 * BusinessStrategy drives uploads through it: it reads getCurrentCard and getCurrentIndex, toggles
 * setBackEnabled, and uses getDialog, getLoading and getBuryPoint.
 */
package com.didi.safety.onesdk.business;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.business.callback.IFocusCallback;
import com.didi.safety.onesdk.business.callback.IPhotoCallback;
import com.didi.safety.onesdk.business.callback.IVideoCallback;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.config.PhotoFrameConfig;
import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;

import org.json.JSONObject;

public interface DetectController {

    GuideResponseResult.Card getCurrentCard();

    void finishDetect();

    DiSafetyLoading getLoading();

    void onDetectFinished();

    /**
     * BusinessStrategy compares this with the last index of the guide's cards to decide whether
     * another card follows.
     */
    int getCurrentIndex();

    void setCurrentIndex(int index);

    void speak(String text);

    PhotoFrameConfig getPhotoFrameConfig();

    OneSdkDialog getDialog();

    Bitmap convertPreviewFrame(byte[] previewData, int previewWidth, int previewHeight, int orientation);

    boolean checkInBounds(int previewWidth, int previewHeight, float inputLeft, float inputTop, float inputRight, float inputBottom);

    float computeScore(int previewWidth, int previewHeight, float inputLeft, float inputTop, float inputRight, float inputBottom);

    boolean isDetecting();

    void setPhotoCallback(IPhotoCallback photoCallback);

    void setVideoCallback(IVideoCallback videoCallback);

    void setFocusCallback(IFocusCallback callback);

    void resetState();

    /**
     * Set to false when an upload starts and back to true by BusinessStrategy.resumeDetect.
     */
    void setBackEnabled(boolean isEnabled);

    void retryDetect();

    void handleUri(Uri uri);

    Bitmap transformBitmap(Bitmap preview);

    void playAudio(String filename, MediaPlayer.OnCompletionListener listener);

    void showFragment(Fragment fragment);

    void showTip(String tip, int index);

    void setLoadingVisible(boolean visible);

    void addAnimatorListener(Animator.AnimatorListener listener);

    void showError(OneSdkError error, JSONObject extraJson);

    /**
     * proceedToNextCard calls this before reading the index again to start the next card.
     */
    void onCardCompleted();

    void showMessage(String message);

    void showHint(String hint);

    void resetCapture();

    void setRecording(boolean isRecord);

    void requestPermissions(String[] permissions);

    /**
     * Combined with a card's voice switch to give the voice state of 0, 1 or 2.
     */
    boolean isVoiceBroadcastEnabled();

    void setCameraFlash(boolean b);

    BuryPoint getBuryPoint();
}
