/*
 * User actions a guide view reports back, from closing and voice toggling to album picks, shooting
 * and captured images; BaseGuidePresenter implements it and views call it from their click
 * handlers.
 */
package com.didi.safety.onesdk.business.guide;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

public interface IGuideViewListener {
    void onCloseClick();

    void onVoiceToggle();

    void openAlbum(Activity activity);

    void onAlbumResult(Uri imageUri, int resultCode);

    void onStartShoot();

    void onCaptureFailed();

    void onRetake();

    void onLinkClick();

    void onSettingsClick();

    void onImageCaptured(Uri imageUri, Bitmap photo, int quality);

    void onCameraReady();

    void onExit();
}
