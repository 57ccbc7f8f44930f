package com.didi.sdk.safetyguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.safetyguard.api.SafetyGuardMgr;
import com.didi.sdk.safetyguard.api.SafetyGuardView;
import com.didi.sdk.safetyguard.ui.driver.DrvMainDialog;
import com.didi.sdk.safetyguard.ui.view.RippleBackground;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SdkCoreSafetyGuardTest {

    /**
     * The driver's shield takes the colour of the state it is told and runs the ripple the state
     * asks for; a tap opens the dashboard, and a second tap while it is up opens no other.
     */
    @Test
    public void driverShieldShowsTheStateAndOpensTheDashboard() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SafetyGuardMgr.init(activity, 1, "1.0", "driver");
        SafetyGuardView guard = new SafetyGuardView(activity);
        activity.setContentView(guard);

        guard.update("", 2, "red", null);
        ImageView shield = guard.findViewById(R.id.sg_oc_safety_guard_shield_drv);
        assertEquals(View.VISIBLE, shield.getVisibility());
        assertEquals(R.drawable.sg_ic_safety_guard_shield_driver_r,
                shadowOf(shield.getDrawable()).getCreatedFromResId());
        RippleBackground ripple = guard.findViewById(R.id.sg_oc_safety_guard_view_anim);
        assertTrue(ripple.isRippleAnimationRunning());

        guard.update("", 0, "yellow", null);
        assertFalse(ripple.isRippleAnimationRunning());
        assertEquals(R.drawable.sg_ic_safety_guard_shield_driver_y,
                shadowOf(shield.getDrawable()).getCreatedFromResId());

        guard.onClick(guard.getShield());
        ShadowLooper.idleMainLooper();
        assertEquals(1, dashboards(activity));
        guard.onClick(guard.getShield());
        ShadowLooper.idleMainLooper();
        assertEquals(1, dashboards(activity));
    }

    private static int dashboards(FragmentActivity activity) {
        int count = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DrvMainDialog) {
                count++;
            }
        }
        return count;
    }
}
