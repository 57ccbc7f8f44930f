package com.didi.map.sdk.fullscreen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

/** Full screen: whether the screen has a notch, asked of the ROM the phone runs. */
@RunWith(RobolectricTestRunner.class)
public class FullscreenTest {

    @Test
    public void aMiuiNotchIsFoundFromTheRomProperty() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowSystemProperties.override("ro.miui.notch", "0");
        assertFalse(FullscreenUtils.cutoutUnderP(activity, activity.getWindow(), false));
        ShadowSystemProperties.override("ro.miui.notch", "1");
        assertTrue(FullscreenUtils.cutoutUnderP(activity, activity.getWindow(), false));
        ShadowBuild.setManufacturer("robolectric");
        assertFalse(FullscreenUtils.cutoutUnderP(activity, activity.getWindow(), false));
    }
}
