package com.didi.security.diaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.business.guide.IGuideViewListener;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.security.diaudio.model.DiAudioGuideResult;
import com.didi.security.diaudio.view.DiAudioGuideView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The voiceprint check's guide page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DiAudioTest {

    @Test
    public void guideStartsOnlyOnceTheAgreementIsTicked() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OneSdkManager.init(activity.getApplication());
        DiAudioGuideView view = new DiAudioGuideView();
        activity.setContentView(view.getLayout());
        final List<String> calls = new ArrayList<>();
        view.bindActivity(activity, (IGuideViewListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IGuideViewListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
        GuideResponseResult.ViewColor color = new GuideResponseResult.ViewColor();
        color.themeColor = "#FF7E33";
        color.gradientStartColor = "#FF7E33";
        color.gradientEndColor = "#FF5500";
        view.applyViewColor(color);
        DiAudioGuideResult guide = new DiAudioGuideResult();
        guide.guideAgreement = new DiAudioGuideResult.Agreement();
        guide.guideAgreement.agreementTitle = "声纹协议";
        guide.guideAgreement.agreementExplanation = "我已阅读并同意";
        view.showGuide(guide);
        assertEquals("我已阅读并同意《声纹协议》", view.agreementText.getText().toString());

        view.startButton.performClick();
        assertTrue(calls.isEmpty());
        assertNotNull(view.agreementLayout.getAnimation());

        view.agreementCheckBox.setChecked(true);
        view.startButton.performClick();
        view.startButton.performClick();
        assertEquals(1, calls.size());
        assertEquals("onStartShoot", calls.get(0));
        assertEquals(View.VISIBLE, view.agreementLayout.getVisibility());
    }
}
