package com.didichuxing.security.carface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didichuxing.security.carface.view.CarfaceVerticalGuideView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The car face guide page. */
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
}
