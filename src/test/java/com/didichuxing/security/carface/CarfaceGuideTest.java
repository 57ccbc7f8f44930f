package com.didichuxing.security.carface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.business.detect.IDetectViewListener;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didichuxing.security.carface.view.CarfaceCaptureRequestFragment;
import com.didichuxing.security.carface.view.CarfaceVerticalDetectView;
import com.didichuxing.security.carface.view.CarfaceVerticalGuideView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The car face guide and capture pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarfaceGuideTest {

    @Test
    public void guideNamesThePlateToShootUnlessThePlateFlagIsZero() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CarfaceVerticalGuideView view = new CarfaceVerticalGuideView();
        activity.setContentView(view.getLayout());
        view.bindActivity(activity, null);
        GuideResponseResult.ViewColor color = new GuideResponseResult.ViewColor();
        color.themeColor = "#FF7E33";
        color.gradientStartColor = "#FF7E33";
        color.gradientEndColor = "#FF5500";
        view.applyViewColor(color);

        view.setTitleAndSubtitle("京A12345", "1");
        assertEquals(View.VISIBLE, view.notificationView.getVisibility());
        assertTrue(view.notificationText.getText().toString().contains("京A12345"));
        assertFalse(view.notificationText.getText().toString().contains("{PLATENO}"));

        view.setTitleAndSubtitle("京A12345", "0");
        assertEquals(View.GONE, view.notificationView.getVisibility());
    }

    @Test
    public void captureFallsBackToAPhotoOfTheNamedCarWhenDetectionCannotFindIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CarfaceVerticalDetectView view = new CarfaceVerticalDetectView();
        activity.setContentView(view.getLayout());
        final List<String> calls = new ArrayList<>();
        view.bind(activity, (IDetectViewListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IDetectViewListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
        view.setHintText("京A12345");

        view.reset();
        assertEquals(View.VISIBLE, view.fallbackTextArea.getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.fallback_text_front))
                .getText().toString().contains("请点击此处"));

        view.fallbackTextArea.performClick();
        assertEquals(View.VISIBLE, view.fallbackDetailArea.getVisibility());
        assertEquals(View.VISIBLE, view.shutterIcon.getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.fallback_detail_text))
                .getText().toString().contains("京A12345"));
        assertTrue(calls.contains("onCaptureFinished"));
    }

    @Test
    public void captureRequirementsPageComesBackWhenItsScreenIsRecreated() {
        org.robolectric.android.controller.ActivityController<FragmentActivity> page =
                Robolectric.buildActivity(FragmentActivity.class).setup();
        page.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CarfaceCaptureRequestFragment.newInstance("", "拍摄要求",
                        "请拍摄车头", 0, "京A12345", true, null, "#FF7E33"), "require")
                .commitNow();

        page.recreate();
        assertTrue(page.get().getSupportFragmentManager().findFragmentByTag("require")
                instanceof CarfaceCaptureRequestFragment);
    }
}
