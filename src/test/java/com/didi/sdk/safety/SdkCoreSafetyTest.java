package com.didi.sdk.safety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.didi.sdk.safety.alarm.EmergencyContacter;
import com.didi.sdk.safety.manager.AutoShareTravelManager;
import com.didi.sdk.safety.view.SafetyCheckButton;
import com.didi.sdk.safety.view.SafetyDContacterView;

import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkCoreSafetyTest {

    private static EmergencyContacter contacter(String name, String phone) {
        EmergencyContacter contacter = new EmergencyContacter();
        contacter.name = name;
        contacter.phone = phone;
        return contacter;
    }

    /** A contact is added once per phone number; one without a phone is refused. */
    @Test
    public void emergencyContactIsAddedOncePerPhone() {
        AutoShareTravelManager manager = AutoShareTravelManager.getInstance(RuntimeEnvironment.getApplication());
        manager.getAutoShareState().mDefaultContacter.clear();
        assertEquals(AutoShareTravelManager.ADDSTATE.SUCESS, manager.add(contacter("Li", "13800000000")));
        assertEquals(AutoShareTravelManager.ADDSTATE.EXIST_CONTACTER, manager.add(contacter("Wang", "13800000000")));
        assertEquals(AutoShareTravelManager.ADDSTATE.INVAILD_CONTACTER, manager.add(contacter("Zhao", "")));
        assertEquals(1, manager.getAutoShareState().mDefaultContacter.size());
    }

    /** Each contact gets a row with its name and phone, checked when it is shared automatically; a click asks for the other state. */
    @Test
    public void contactListShowsARowPerContactWithItsCheck() {
        SafetyDContacterView view = new SafetyDContacterView(RuntimeEnvironment.getApplication(), null);
        EmergencyContacter auto = contacter("Li", "13800000000");
        auto.isAuto = true;
        view.setUpView(Arrays.asList(auto, contacter("Wang", "13900000000")), false);
        assertEquals(2, view.getChildCount());
        SafetyCheckButton first = (SafetyCheckButton) view.getChildAt(0);
        assertEquals("13800000000", ((TextView) first.findViewById(sdk.didi.com.safety.R.id.check_button_phone)).getText().toString());
        assertTrue(first.isChecked());
        assertFalse(((SafetyCheckButton) view.getChildAt(1)).isChecked());
        boolean[] asked = new boolean[1];
        view.setOnItemClickListener((button, contacter, checked) -> asked[0] = checked);
        view.getChildAt(1).performClick();
        assertTrue(asked[0]);
    }

    /** The safety shield's label, once laid out, takes its text in the colour of the state (red for danger); a blank label doesn't open. */
    @Test
    public void shieldLabelShowsTheStateText() throws Exception {
        com.didi.sdk.safetyguard.ui.view.ExpandLeftView label =
                new com.didi.sdk.safetyguard.ui.view.ExpandLeftView(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 100 && label.getChildCount() == 0; i++) {
            Thread.sleep(20);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        label.setText("Recording", "red");
        TextView text = label.findViewById(com.didi.sdk.safetyguard.R.id.sg_oc_safety_guard_lf_text);
        assertEquals("Recording", text.getText().toString());
        assertEquals(0xFFF04A4A, text.getCurrentTextColor());
        label.setText("", "yellow");
        assertTrue(label.isBlank());
        label.setVisibility(android.view.View.GONE);
        label.expand();
        assertFalse(label.isExpand());
    }
}
