package com.didichuxing.security.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.business.detect.IDetectViewListener;
import com.didi.safety.onesdk.business.guide.IGuideViewListener;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didichuxing.security.ocr.eid.EidGuideView;
import com.didichuxing.security.ocr.shannon.ShannonVerticalDetectView;
import com.didichuxing.security.ocr.shannon.ShannonVerticalGuideView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The card guide and capture pages of the OCR business and the eID guide page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OcrPagesTest {

    private static <T> T recorder(Class<T> type, final List<String> calls) {
        return type.cast(Proxy.newProxyInstance(OcrPagesTest.class.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }));
    }

    private static GuideResponseResult.ViewColor color() {
        GuideResponseResult.ViewColor color = new GuideResponseResult.ViewColor();
        color.themeColor = "#FF7E33";
        color.gradientStartColor = "#FF7E33";
        color.gradientEndColor = "#FF5500";
        return color;
    }

    @Test
    public void guideOffersTheAlbumInsteadOfTheCameraInAlbumMode() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShannonVerticalGuideView view = new ShannonVerticalGuideView();
        activity.setContentView(view.getLayout());
        List<String> calls = new ArrayList<>();
        view.bindActivity(activity, recorder(IGuideViewListener.class, calls));
        view.applyViewColor(color());

        view.setAlbumVisible(true);
        assertEquals(View.GONE, view.mStartCaptureButton.getVisibility());
        assertEquals(View.VISIBLE, view.mAlbumButton.getVisibility());
        assertEquals(View.VISIBLE, view.mInstructionLink.getVisibility());
        view.mAlbumButton.performClick();
        assertEquals("openAlbum", calls.get(calls.size() - 1));

        view.setAlbumVisible(false);
        view.mStartCaptureButton.performClick();
        assertEquals("onStartShoot", calls.get(calls.size() - 1));
    }

    @Test
    public void captureSwitchesToTheUploadConfirmationAndBack() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShannonVerticalDetectView view = new ShannonVerticalDetectView();
        activity.setContentView(view.getLayout());
        List<String> calls = new ArrayList<>();
        view.bind(activity, recorder(IDetectViewListener.class, calls));
        view.applyViewColor(color());

        view.setConfirmState(true);
        assertTrue(view.isConfirmVisible());
        assertFalse(view.isIdle());
        assertEquals(View.VISIBLE, view.uploadArea.getVisibility());
        assertEquals(View.GONE, view.detectFunctionArea.getVisibility());
        view.confirmButton.performClick();
        assertEquals("onUseCurrentPicClick", calls.get(calls.size() - 1));

        view.setConfirmState(false);
        assertTrue(view.isIdle());
        assertEquals(View.GONE, view.uploadArea.getVisibility());
        view.captureIcon.performClick();
        assertEquals("onTakePhotoClick", calls.get(calls.size() - 1));
    }

    @Test
    public void albumPictureResultPageShowsThePictureUnderTheWatermark() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShannonVerticalDetectView view = new ShannonVerticalDetectView();
        activity.setContentView(view.getLayout());
        view.bind(activity, recorder(IDetectViewListener.class, new ArrayList<>()));
        view.applyViewColor(color());

        view.setWatermarkText("仅供认证使用");
        view.showResultPage();
        assertTrue(view.isResultPageShown());
        assertEquals(View.VISIBLE, view.uploadArea.getVisibility());
        assertEquals(View.VISIBLE, view.watermarkView.getVisibility());
        assertEquals("仅供认证使用", view.watermarkView.getText().toString());

        view.setConfirmState(false);
        assertFalse(view.isResultPageShown());
        assertEquals(View.GONE, view.watermarkView.getVisibility());
    }

    @Test
    public void eidGuideFallsBackToItsOwnTitleAndPrompt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EidGuideView view = new EidGuideView();
        activity.setContentView(view.getLayout());
        List<String> calls = new ArrayList<>();
        view.bindActivity(activity, recorder(IGuideViewListener.class, calls));

        view.setCardDescription("");
        view.setHintTitle(null);
        assertEquals(activity.getString(R.string.safety_onesdk_eid_default_page_title), view.mTitleView.getText().toString());
        assertEquals(activity.getString(R.string.safety_onesdk_eid_please_prepare_idcard), view.mContentView.getText().toString());
        view.setCardDescription("居民身份证");
        assertEquals("居民身份证", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        view.setGuideExpanded(false);
        assertFalse(view.isGuideExpanded());
        assertEquals(View.GONE, view.mContentView.getVisibility());

        view.mReadIDCardBtn.performClick();
        assertEquals("onStartShoot", calls.get(calls.size() - 1));
    }
}
