/*
 * Default, do-nothing guide view: every IGuideView setter here is empty, isVoiceVisible reports
 * false and getTheme reports 0, so a subclass overrides only the widgets its layout has.
 * bindActivity stores the activity and listener that view lookup and click forwarding depend on,
 * so it has to run before any findView call.
 */
package com.didi.safety.onesdk.business.guide;

import android.app.Activity;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;

import androidx.annotation.IdRes;

import java.util.Map;

public abstract class BaseGuideView implements IGuideView {

    /**
     * Set only by bindActivity; findView dereferences it, so calling findView before binding
     * throws a NullPointerException.
     */
    public Activity activity;
    /**
     * Receiver for user actions; subclasses forward clicks and album results to it.
     */
    public IGuideViewListener listener;

    /**
     * The generic return lets callers assign to any View subtype without a cast; an id of the
     * wrong widget type fails at the assignment with a ClassCastException.
     */
    public <T extends View> T findView(@IdRes int resId) {
        return activity.findViewById(resId);
    }

    @Override
    public void setLinkWriting(String linkWriting) {

    }

    @Override
    public void trackEvent(String s, Map<String, String> map) {

    }

    @Override
    public void onImageResult(Uri imageUri, int resultCode) {

    }

    @Override
    public void setShootEnabled(boolean enabled) {

    }

    @Override
    public void setVoiceVisible(boolean visible) {

    }

    @Override
    public void setCertificateType(String text) {

    }

    @Override
    public void setImageUri(Uri uri) {

    }

    @Override
    public void setTitleAndSubtitle(String title, String subtitle) {

    }

    @Override
    public void setRedirectText(String guideRedirectWriting) {

    }

    @Override
    public void setVoiceOn(boolean isVoiceOn) {

    }

    @Override
    public void setOutlineUrl(String url) {

    }

    public void bindActivity(Activity activity, IGuideViewListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void setHintTitle(String title) {

    }

    @Override
    public void setExampleUrl(String previewUrl) {

    }

    @Override
    public void setHintText(String hintWriting) {

    }

    @Override
    public boolean isVoiceVisible() {
        return false;
    }

    @Override
    public void setAlbumVisible(boolean visible) {

    }

    @Override
    public int getTheme() {
        return 0;
    }

    @Override
    public void setCardDescription(String cardImgDesc) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void reset() {

    }
}
