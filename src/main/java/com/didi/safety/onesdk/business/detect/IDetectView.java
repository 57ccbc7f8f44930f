/*
 * Contract for the detection screen's view as seen by the code driving it. It reports the camera
 * surface's and detect rectangle's sizes and window positions, and switches controls such as
 * torch, volume, take-photo, confirm and the shoot-requirement panel on or off. It also fills
 * titles, tips and images from strings, URIs or bitmaps. Taps come back separately through
 * IDetectViewListener. In VerticalDetectViewImpl the sizes are measured values, so they read 0
 * until the views have been laid out.
 */
package com.didi.safety.onesdk.business.detect;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.didi.safety.onesdk.business.base.IView;

public interface IDetectView extends IView {

    int getContainerId();

    int getSurfaceHeight();

    void setOutlineVisible(boolean isShow);

    void setTorchButtonVisible(boolean isShow);

    void setUploadImage(Bitmap uploadImg);

    GLSurfaceView getSurfaceView();

    void setBigUploadVisible(boolean isVisible);

    /**
     * True only when neither the confirm step nor the shoot-requirement panel is on screen, as the
     * vertical implementation computes it.
     */
    boolean isIdle();

    boolean isConfirmVisible();

    void setTorchEnabled(boolean isEnable);

    void setOutlineUri(Uri uri);

    void setPhotoEnabled(boolean isEnable);

    int getDetectRectWidth();

    void setHintText(String text);

    View getDetectRectView();

    /**
     * Fills the given array with the surface's window position.
     */
    void getSurfaceLocation(int[] location);

    /** The view that holds the camera surface, which the photo frame is laid out in. */
    View getSurfaceContainer();

    int getDetectRectHeight();

    void setTakePhotoVisible(boolean isShow);

    /**
     * True enters the confirm step, showing the confirm buttons and the captured-image thumbnail
     * and hiding the volume and torch row; false returns to capture.
     */
    void setConfirmState(boolean isShow);

    void playAnimation(int duration, Animator.AnimatorListener listener);

    int getSurfaceWidth();

    void setVolumeButtonVisible(boolean isShow);

    String getTipText();

    void setCaptureHint(String text);

    /**
     * Writes window x then y into the caller's array, which must have at least two elements.
     */
    void getDetectRectLocation(int[] location);

    void setPreviewUri(Uri uri);

    void setTipText(String text);

    void setRequireText(String title , String detailText);

    void setVolumeOn(boolean isOn);

    void setOutlineRectImage(String outlineRectImageUrl);

    void setShootRequireTitle(String title);

    void setRequireExampleImage(String url);

    void setShootRequireDetail(String detail);

    void setDetectOutlineImage(String url);

    void setDetectTitle(String title);

    void setButtonText(String buttonTextStr);

    void setBigImageUri(Uri uri);

    void startDetectAnimation(int duration);

    void setTorchOn(boolean isOn);

    void setExampleUri(Uri uri);

    void reset();

    boolean isShootRequireVisible();

    void stopDetectAnimation();

    void setBigUploadBitmap(Bitmap bitmap);

    void setRequireOutlineImage(String outlineRectImageUrl);

    void setShootRequireVisible(boolean isShow);

    void setFocusIconVisible(boolean isShow);
}
