/*
 * Supplies a do-nothing IDetectView so a concrete detect view overrides only what its layout
 * supports. bind must run first: it stores the activity that findView searches and the listener
 * that later receives clicks. Setters are empty and getters return neutral values (0, false or
 * null). getSurfaceContainer is derived from getSurfaceView, so a subclass that returns its
 * GLSurfaceView gets the container with no extra code. getLayout and applyViewColor from IView are
 * left to subclasses.
 */
package com.didi.safety.onesdk.business.detect;

import android.animation.Animator;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.fragment.app.FragmentActivity;

/**
 * BaseDetectView
 * 检测页View基类，提供默认空实现
 */
public abstract class BaseDetectView implements IDetectView {
    /**
     * Null until bind is called; subclasses forward clicks to it.
     */
    public IDetectViewListener listener;
    public FragmentActivity activity;

    /**
     * Must be called before findView or any widget lookup, since findView reads activity; a
     * subclass overriding it calls super first, as HorizontalDetectViewImpl does.
     */
    public void bind(FragmentActivity activity, IDetectViewListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Searches the whole activity window and casts unchecked to the caller's type, so a wrong type
     * only fails with ClassCastException where the result is assigned; an id not in the layout
     * gives null.
     */
    public <T extends View> T findView(@IdRes int id) {
        View view = activity.findViewById(id);
        return view != null ? (T)view : null;
    }

    @Override
    public int getTheme() {
        return 0;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void setRequireText(String title, String detail) {
    }

    @Override
    public void setShootRequireTitle(String title) {
    }

    @Override
    public void setShootRequireDetail(String detail) {
    }

    @Override
    public void setTakePhotoVisible(boolean visible) {
    }

    @Override
    public void setVolumeButtonVisible(boolean visible) {
    }

    @Override
    public void setTorchButtonVisible(boolean visible) {
    }

    @Override
    public void setShootRequireVisible(boolean visible) {
    }

    @Override
    public void setBigUploadVisible(boolean visible) {
    }

    @Override
    public void setCaptureHint(String hint) {
    }

    @Override
    public void setUploadImage(Bitmap bitmap) {
    }

    @Override
    public void setBigImageUri(Uri uri) {
    }

    @Override
    public void setBigUploadBitmap(Bitmap bitmap) {
    }

    @Override
    public void setOutlineUri(Uri uri) {
    }

    @Override
    public void setExampleUri(Uri uri) {
    }

    @Override
    public void setOutlineVisible(boolean visible) {
    }

    @Override
    public void setFocusIconVisible(boolean visible) {
    }

    @Override
    public void setConfirmState(boolean confirm) {
    }

    @Override
    public void setButtonText(String text) {
    }

    @Override
    public void setVolumeOn(boolean on) {
    }

    @Override
    public void setTorchOn(boolean open) {
    }

    @Override
    public void setDetectTitle(String title) {
    }

    @Override
    public void startDetectAnimation(int duration) {
    }

    @Override
    public void stopDetectAnimation() {
    }

    @Override
    public void playAnimation(int during, Animator.AnimatorListener listener) {
    }

    @Override
    public void setDetectOutlineImage(String url) {
    }

    @Override
    public void setRequireExampleImage(String url) {
    }

    @Override
    public void setRequireOutlineImage(String url) {
    }

    @Override
    public void setOutlineRectImage(String url) {
    }

    @Override
    public View getDetectRectView() {
        // This and the size and location getters below stay null or 0 until a subclass bound to
        // real views overrides them.
        return null;
    }

    @Override
    public int getSurfaceWidth() {
        return 0;
    }

    @Override
    public int getSurfaceHeight() {
        return 0;
    }

    /**
     * Leaves the caller's array untouched, so location keeps whatever values it already held.
     */
    @Override
    public void getDetectRectLocation(int[] location) {
    }

    @Override
    public int getDetectRectWidth() {
        return 0;
    }

    @Override
    public int getDetectRectHeight() {
        return 0;
    }

    @Override
    public void getSurfaceLocation(int[] location) {
    }

    @Override
    public GLSurfaceView getSurfaceView() {
        return null;
    }

    @Override
    public View getSurfaceContainer() {
        // Uses the preview's direct parent as the container; with the default null surface the
        // result is null too.
        GLSurfaceView surfaceView = getSurfaceView();
        return surfaceView == null ? null : (View) surfaceView.getParent();
    }

    @Override
    public void setHintText(String hint) {
    }

    @Override
    public void setTipText(String tip) {
    }

    @Override
    public boolean isConfirmVisible() {
        // Both panels count as hidden by default, which matters to callers that decide what to
        // show next from these flags.
        return false;
    }

    @Override
    public boolean isShootRequireVisible() {
        return false;
    }

    @Override
    public void setTorchEnabled(boolean enabled) {
    }

    @Override
    public void setPhotoEnabled(boolean enabled) {
    }

    @Override
    public String getTipText() {
        return null;
    }

    @Override
    public int getContainerId() {
        return 0;
    }

    @Override
    public void setPreviewUri(Uri uri) {
    }

    @Override
    public boolean isIdle() {
        // Defaults to not idle, so a view that does not override this never looks idle to its
        // callers.
        return false;
    }

    @Override
    public void reset() {
    }
}
