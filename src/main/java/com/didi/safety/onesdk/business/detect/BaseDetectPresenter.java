/*
 * Gives detect-page presenters a shared base: a fixed page id, an enabled flag, and empty handlers
 * for the view clicks and the recording state, so a subclass overrides only the events it reacts
 * to. attachView, getDetectController, the IPresenter lifecycle callbacks and any listener method
 * not overridden here are left to subclasses.
 */
package com.didi.safety.onesdk.business.detect;

/**
 * BaseDetectPresenter 检测页Presenter基类
 * 为View的点击回调提供默认空实现
 */
public abstract class BaseDetectPresenter implements IDetectPresenter, IDetectViewListener {

    /**
     * Starts true; this class only stores it, and what it gates is decided by subclasses through
     * isEnabled and setEnabled.
     */
    public boolean enabled = true;

    @Override
    public String getPageId() {
        // Every presenter built on this base reports this same page id unless it overrides the
        // method.
        return "collpg";
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onTakePhotoClick() {
    }

    @Override
    public void onShootRequireClick() {
    }

    @Override
    public void onVolumeClick() {
    }

    @Override
    public void onTorchClick() {
    }

    @Override
    public void onDetectRectClick() {
    }

    @Override
    public void onCaptureRequireCloseClick() {
    }

    @Override
    public void onZoomInClick() {
    }

    @Override
    public void onCloseBigUploadClick() {
    }

    @Override
    public void onUseCurrentPicClick() {
    }

    @Override
    public void onRecaptureClick() {
    }

    @Override
    public void setRecording(boolean recording) {
    }
}
