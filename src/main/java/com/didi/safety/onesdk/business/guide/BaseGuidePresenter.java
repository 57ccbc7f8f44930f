/*
 * Supplies empty implementations of the guide presenter callbacks so a subclass overrides only the
 * user actions it handles; each method here does nothing, so an unhandled event such as an album
 * result is silently dropped.
 */
package com.didi.safety.onesdk.business.guide;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

public abstract class BaseGuidePresenter implements IGuidePresenter, IGuideViewListener {

    @Override
    public void onVoiceToggle() {

    }

    @Override
    public void openAlbum(Activity activity) {

    }

    @Override
    public void onAlbumResult(Uri imageUri, int resultCode) {

    }

    @Override
    public void onCaptureFailed() {

    }

    @Override
    public void onLinkClick() {

    }

    @Override
    public void onSettingsClick() {

    }

    @Override
    public void onImageCaptured(Uri imageUri, Bitmap photo, int quality) {

    }

    @Override
    public void onExit() {

    }
}
