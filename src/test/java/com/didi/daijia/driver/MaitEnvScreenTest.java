package com.didi.daijia.driver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.didi.alvilix.driver.base.R;
import com.didi.alvilix.driver.base.ui.MaitEnvActivity;
import com.didi.alvilix.driver.base.utils.PrefGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A declared activity opens with its layout from src/main/res; tapping its label switches the stored environment. */
@RunWith(RobolectricTestRunner.class)
public class MaitEnvScreenTest {

    @Test
    public void labelShowsAndSwitchesTheEnvironment() {
        // App.attachBaseContext does this before any screen opens.
        PrefGlobal.init(RuntimeEnvironment.getApplication(), "valet");
        MaitEnvActivity activity = Robolectric.buildActivity(MaitEnvActivity.class).setup().get();

        TextView label = activity.findViewById(R.id.change_mait_env);
        assertTrue(label.getText().toString().contains("正式环境"));

        // The restart it schedules a second later is never reached: the clock doesn't move.
        label.performClick();
        assertTrue(PrefGlobal.getBoolean(MaitEnvActivity.ENV_STABLE_PREF_KEY, false));
        assertTrue(label.getText().toString().contains("测试环境"));
        assertFalse(activity.isFinishing());
    }
}
