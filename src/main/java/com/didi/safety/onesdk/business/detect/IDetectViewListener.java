/*
 * Callbacks the detection view raises: VerticalDetectViewImpl's onClick sends each tapped view's
 * id to one of the click methods, while animation and capture events have their own.
 */
package com.didi.safety.onesdk.business.detect;

public interface IDetectViewListener {

    void onTakePhotoClick();

    void onCloseClick();

    void onVolumeClick();

    void onTorchClick();

    void onDetectRectClick();

    void onRecaptureClick();

    void onUseCurrentPicClick();

    void onAnimationEnd();

    void onCaptureFinished();

    void onShootRequireClick();

    void onCaptureRequireCloseClick();

    void onZoomInClick();

    void onCloseBigUploadClick();
}
