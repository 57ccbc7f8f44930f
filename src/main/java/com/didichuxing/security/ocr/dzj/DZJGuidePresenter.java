/*
 * Guide presenter for electronic certificates that picks the voice prompt by card name and sets
 * the base dialog's reselect mode from the card's album-upload switch.
 */
package com.didichuxing.security.ocr.dzj;

import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.business.OneSdkDialog;
import com.didi.safety.onesdk.business.base.PageParams;
import com.didi.safety.onesdk.business.guide.GuidePresenterImpl;

/**
 * 电子证照引导页Presenter
 *
 */
public class DZJGuidePresenter extends GuidePresenterImpl {

    public DZJGuidePresenter(FragmentActivity activity, PageParams params) {
        super(activity, params);
    }

    @Override
    public String getVoiceText() {
        // Only the exact name "DZ_X1" selects the xsz audio; any other name, including null, falls
        // to jsz, because equals is called on the literal.
        return "DZ_X1".equals(params.card.cardName)?"safety_god_sound_electronic_xsz.mp3":"safety_god_sound_electronic_jsz.mp3";
    }

    @Override
    public OneSdkDialog getDialog() {
        OneSdkDialog oneSdkDialog = super.getDialog();
        oneSdkDialog.setReselectMode(params.card.albumUploadSwitch);
        return oneSdkDialog;
    }
}
