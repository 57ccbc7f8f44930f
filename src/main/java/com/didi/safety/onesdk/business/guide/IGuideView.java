/*
 * Setters the guide presenter uses to push card text, images, voice and album state onto a page
 * view, plus album results and tracking routed through it; BaseGuideView gives no-op defaults, so
 * an implementation overrides only what its layout shows.
 */
package com.didi.safety.onesdk.business.guide;

import android.net.Uri;

import com.didi.safety.onesdk.business.base.IView;

import java.util.Map;

public interface IGuideView extends IView {
    void setLinkWriting(String linkWriting);

    void trackEvent(String eventId, Map<String, String> params);

    void onImageResult(Uri imageUri, int resultCode);

    void setShootEnabled(boolean enabled);

    void setVoiceVisible(boolean visible);

    void setCertificateType(String text);

    void setImageUri(Uri uri);

    void setTitleAndSubtitle(String title, String subtitle);

    void setRedirectText(String guideRedirectWriting);

    void setVoiceOn(boolean isVoiceOn);

    void setOutlineUrl(String url);

    void setHintTitle(String title);

    void setExampleUrl(String previewUrl);

    void setHintText(String hintWriting);

    void setCardDescription(String cardImgDesc);

    boolean isVoiceVisible();

    void setAlbumVisible(boolean visible);

    void reset();
}
